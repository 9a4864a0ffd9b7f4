/*
 * Builds per-block monthly supply totals. The cust subquery links each block to its customers and
 * their sales center. The data subquery holds the current month's supply per customer and item,
 * with item sizes and brand. The left join keeps every block customer, and totals are grouped by
 * block, sales center, month and item, collected on the driver and inserted through SqlUtil into
 * the block supply table.
 */
package com.caldanor.spark.sparkonhive.dataincrement;

import com.caldanor.spark.sparkonhive.util.SqlUtil;
import com.caldanor.spark.sparkonhive.util.TargetDateUtil;

import java.util.Collections;
import java.util.List;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class TestSparkSgpSupplyBlock {
	public static void main(String[] args) {
		SparkSession spark = SparkSession.builder().appName("testspark").enableHiveSupport().getOrCreate();
		// The target month is the yyyyMM of today.
		String month1 = new TargetDateUtil().nowdate.substring(0, 6);
		spark.sql("use yxpt");
		StringBuffer sql = new StringBuffer("");
		sql.append("select cust.block_id,cust.mark_name,cust.sale_center_id,data.month1,");
		// A block customer with no matching data row has null data columns, so it falls into a
		// group with null month1, item_id and brand_id, where nvl turns the null sum into 0. For
		// example, two customers of one block with no supply collapse into a single row for that
		// block.
		sql.append("data.item_id,data.brand_id,nvl(sum(data.qty_supply),0) as qty_supply,data.t_size,data.x_size");
		sql.append(" from (select dbi.block_id,dbi.mark_name,cc.cust_id,cc.sale_center_id");
		sql.append(" from geo.dl_block_info dbi,geo.dl_block_cust dbc,co_cust cc");
		// The month is tested inside the data subquery, so block customers with no supply that
		// month keep their row with qty_supply 0.
		sql.append(" where dbi.block_id =dbc.block_id and dbc.cust_id = cc.cust_id)cust  left join");
		sql.append("(select gcid.cust_id,gcid.month1,pi.item_id,pi.brand_id,");
		sql.append("gcid.qty_supply,pi.t_size,pi.x_size from sgp_cust_item_day gcid,plm_item pi");
		// :month1 is bound from the map passed to spark.sql below.
		sql.append(" where gcid.item_id=pi.item_id and gcid.month1 = :month1)data on data.cust_id = cust.cust_id ");
		sql.append("group by cust.block_id,cust.mark_name,cust.sale_center_id,data.month1,data.item_id,data.brand_id,data.t_size,data.x_size");

		List<Row> rows = spark.sql(sql.toString(), Collections.<String, Object>singletonMap("month1", month1)).collectAsList();
		try {
			// Nine placeholders take the select columns in order; the 9 passed to batchInsert
			// matches them.
			String targetSql = "insert into bdas_sgp_cust_item_supply_block(block_id,mark_name,sale_center_id,month1,item_id,brand_id,qty_supply,t_size,x_size) values(?,?,?,?,?,?,?,?,?);";
			SqlUtil.batchInsert(rows, targetSql, 9);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
