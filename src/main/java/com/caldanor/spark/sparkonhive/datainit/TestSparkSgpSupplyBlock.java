/*
 * Loads block supply across all months. Block customers from the geo tables are left-joined to
 * every month's supply per customer and item. Totals are summed per block, mark name, sales
 * center, month, item, brand and sizes, and the Dataset goes to SqlUtil.batchInsert for the block
 * supply table.
 */
package com.caldanor.spark.sparkonhive.datainit;

import com.caldanor.spark.sparkonhive.util.SqlUtil;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class TestSparkSgpSupplyBlock {
	public static void main(String[] args) {
		SparkSession spark = SparkSession.builder().appName("testspark").enableHiveSupport().getOrCreate();
		spark.sql("use yxpt");
		StringBuffer sql = new StringBuffer("");
		sql.append("select cust.block_id,cust.mark_name,cust.sale_center_id,data.month1,");
		sql.append("data.item_id,data.brand_id,nvl(sum(data.qty_supply),0) as qty_supply,data.t_size,data.x_size");
		sql.append(" from (select dbi.block_id,dbi.mark_name,cc.cust_id,cc.sale_center_id");
		sql.append(" from geo.dl_block_info dbi,geo.dl_block_cust dbc,co_cust cc");
		// The left join keeps block customers with no supply rows; they group under null month and
		// item columns with qty_supply 0 through nvl.
		sql.append(" where dbi.block_id =dbc.block_id and dbc.cust_id = cc.cust_id)cust  left join");
		sql.append("(select gcid.cust_id,gcid.month1,pi.item_id,pi.brand_id,");
		sql.append("gcid.qty_supply,pi.t_size,pi.x_size from sgp_cust_item_day gcid,plm_item pi");
		// With no month condition, every month in sgp_cust_item_day contributes, giving one group
		// per month.
		sql.append(" where gcid.item_id=pi.item_id)data on data.cust_id = cust.cust_id ");
		sql.append("group by cust.block_id,cust.mark_name,cust.sale_center_id,data.month1,data.item_id,data.brand_id,data.t_size,data.x_size");

		// The Dataset is handed over uncollected.
		Dataset<Row> sqlDS = spark.sql(sql.toString());
		try {
			String targetSql = "insert into bdas_sgp_cust_item_supply_block(block_id,mark_name,sale_center_id,month1,item_id,brand_id,qty_supply,t_size,x_size) values(?,?,?,?,?,?,?,?,?);";
			// Nine placeholders, bound in select order; any failure fails the job.
			SqlUtil.batchInsert(sqlDS, targetSql, 9);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
