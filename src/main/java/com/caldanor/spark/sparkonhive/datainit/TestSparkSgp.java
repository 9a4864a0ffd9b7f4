/*
 * Sums supply from the daily customer-item table for every month present, per sales center, month
 * and item with its sizes and brand. The resulting Dataset goes to SqlUtil.batchInsert for the
 * monthly supply table. Unlike the incremental job of the same name, no month filter is applied.
 */
package com.caldanor.spark.sparkonhive.datainit;

import com.caldanor.spark.sparkonhive.util.SqlUtil;

import java.util.Date;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class TestSparkSgp {
    public static void main(String[] args) {
    	  SparkSession spark = SparkSession
                  .builder()
                  .appName("testspark")
                  .enableHiveSupport()
                  .getOrCreate();
    	Date date = new Date();
    	String month = null;
    	// Date.getMonth is zero-based, so adding 1 gives 1 to 12; for example, 8 becomes "09"
    	// through the padded branch and 9 becomes "10".
    	if (date.getMonth() >= 9) {
			month = Integer.toString(date.getMonth() + 1);
		}else {
			month = "0" + (date.getMonth() + 1);
		}
    	spark.sql("use yxpt");
    	StringBuffer sql = new StringBuffer("");
        sql.append("select scid.sale_center_id,scid.month1,sum(scid.qty_supply) qty_supply,");
        sql.append("pi.t_size,pi.x_size,");
        sql.append("pi.item_id,pi.brand_id from");
        sql.append(" yxpt.sgp_cust_item_day scid join yxpt.plm_item pi");
        sql.append(" on scid.item_id = pi.item_id");
        sql.append(" group by "); 
        sql.append("scid.sale_center_id,scid.month1,pi.item_id,pi.brand_id,pi.t_size,pi.x_size");
    	 Dataset<Row> sqlDS = spark.sql(sql.toString());
         try {
			String targetSql = "insert into bdas_sgp_supply_month(sale_center_id,month1,qty_supply,t_size,x_size,item_id,brand_id) values(?,?,?,?,?,?,?);";
			// The Dataset itself, not a collected list, is passed; its seven columns line up with
			// the placeholders in order.
			SqlUtil.batchInsert(sqlDS, targetSql, 7);
		} catch (Exception e) {
			// Any failure fails the job.
			throw new RuntimeException(e);
		}
    }
}
