/*
 * Sums the current month's supply from the daily customer-item table for each sales center, month
 * and item, joining the item table for sizes and brand. It then collects the totals on the driver
 * and writes them through SqlUtil into the monthly supply table. The month travels as a named
 * query parameter, not as text in the SQL.
 */
package com.caldanor.spark.sparkonhive.dataincrement;

import com.caldanor.spark.sparkonhive.util.SqlUtil;
import com.caldanor.spark.sparkonhive.util.TargetDateUtil;

import java.util.Collections;
import java.util.List;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class TestSparkSgp {
    public static void main(String[] args) {
    	SparkSession spark = SparkSession
                  .builder()
                  .appName("testspark")
                  .enableHiveSupport()
                  .getOrCreate();
    	// The target month is the yyyyMM of today.
    	String month1 = new TargetDateUtil().nowdate.substring(0, 6);
    	spark.sql("use yxpt");
    	StringBuffer sql = new StringBuffer("");
        sql.append("select scid.sale_center_id,scid.month1,sum(scid.qty_supply) qty_supply,");
        sql.append("pi.t_size,pi.x_size,");
        sql.append("pi.item_id,pi.brand_id from");
        sql.append(" yxpt.sgp_cust_item_day scid join yxpt.plm_item pi");
        sql.append(" on scid.item_id = pi.item_id");
        // The :month1 marker is filled from the map passed to spark.sql, so only rows whose month1
        // equals the computed yyyyMM string are summed.
        sql.append(" where scid.month1 = :month1");
        sql.append(" group by ");
        sql.append("scid.sale_center_id,scid.month1,pi.item_id,pi.brand_id,pi.t_size,pi.x_size");
        // collectAsList brings every grouped row into driver memory, because batchInsert is handed
        // a List of Rows here.
        List<Row> rows = spark.sql(sql.toString(), Collections.<String, Object>singletonMap("month1", month1)).collectAsList();
        try {
			// The placeholders follow the select's column order (sale_center_id, month1,
			// qty_supply, t_size, x_size, item_id, brand_id), not the group by order; the 7 passed
			// below equals that count.
			String targetSql = "insert into bdas_sgp_supply_month(sale_center_id,month1,qty_supply,t_size,x_size,item_id,brand_id) values(?,?,?,?,?,?,?);";
			SqlUtil.batchInsert(rows, targetSql, 7);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
