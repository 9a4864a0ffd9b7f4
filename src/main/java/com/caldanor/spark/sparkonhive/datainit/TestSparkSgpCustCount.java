/*
 * Counts daily rows that have a positive qty_rsn per customer and quantity combination, then sums
 * those counts over block customers. The sums are grouped by sales center, month, item, brand and
 * order and rsn quantity. The Dataset goes to SqlUtil.batchInsert for the monthly customer-count
 * table.
 */
package com.caldanor.spark.sparkonhive.datainit;

import com.caldanor.spark.sparkonhive.util.SqlUtil;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class TestSparkSgpCustCount {
    public static void main(String[] args) {
    	SparkSession spark = SparkSession
    			.builder()
    			.appName("testspark")
    			.enableHiveSupport()
    			.getOrCreate();
    	StringBuffer sql = new StringBuffer("");
    	// The select's column order matches the insert column list below, which binds by position.
    	sql.append("select nvl(sum(data.cust_count),0) as cust_count,cust.sale_center_id,qty_order,qty_rsn,month1,item_id,brand_id"); 
    	sql.append(" from (select dbi.block_id,cc.cust_id,cc.sale_center_id");
    	sql.append(" from geo.dl_block_info dbi,geo.dl_block_cust dbc,yxpt.co_cust cc");
    	// The left join keeps block customers with no data; they form groups with null data
    	// columns, where nvl makes cust_count 0.
    	sql.append(" where dbi.block_id = dbc.block_id and dbc.cust_id = cc.cust_id)cust left join");
    	sql.append(" (select gcid.cust_id,count(1) as cust_count,qty_order,qty_rsn,month1,pi.item_id,");
    	// count(1) counts the matching daily rows per customer and combination; for example, three
    	// days with the same item, qty_order and qty_rsn give cust_count 3.
    	sql.append(" brand_id from yxpt.sgp_cust_item_day gcid,yxpt.plm_item pi where gcid.item_id=pi.item_id and qty_rsn>0");
    	sql.append(" group by gcid.cust_id,qty_order,qty_rsn,month1,pi.item_id,brand_id)data on data.cust_id = cust.cust_id");
    	sql.append(" group by cust.sale_center_id,data.qty_order,data.qty_rsn,data.month1,data.item_id,data.brand_id");
    	// Writes the assembled SQL to standard output before running it.
    	System.out.print(sql);
        Dataset<Row> sqlDS = spark.sql(sql.toString());          
		try {
			String targetSql = "insert into bdas_sgp_custcount_month(cust_count,sale_center_id,qty_order,qty_rsn,month1,item_id,brand_id) values(?,?,?,?,?,?,?);";
			// Seven placeholders, bound in select order.
			SqlUtil.batchInsert(sqlDS, targetSql, 7);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
