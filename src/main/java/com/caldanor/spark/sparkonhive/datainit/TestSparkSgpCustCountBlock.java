/*
 * Rebuilds the partitioned block customer-count table with one insert-overwrite statement run
 * entirely in Spark SQL, with no collection on the driver. Block customers from the geo tables are
 * left-joined to per-customer counts of daily rows with a positive qty_rsn. The counts are summed
 * per block, mark name, item, brand, quantities, sales center and month. The year and month
 * partitions are cut from month1.
 */
package com.caldanor.spark.sparkonhive.datainit;

import java.io.IOException;

import org.apache.spark.sql.SparkSession;

public class TestSparkSgpCustCountBlock {
    public static void main(String[] args) throws IOException {
        SparkSession spark = SparkSession
         .builder()
         .appName("testspark")
         .config("spark.sql.warehouse.dir","/apps/hive/warehouse")
         .enableHiveSupport() 
         .getOrCreate();
        StringBuffer sql = new StringBuffer("");
    	// No partition values are given, so each row's partition comes from the last two select
    	// columns, year first and then month.
    	sql.append("insert overwrite table yxpt.bdas_sgp_custcount_block_month partition (partition_year,partition_month) ");
    	// select * puts the subquery's nine columns first and the two partition columns last. For
    	// month1 '123456', group 1 gives '1234' and group 2 gives '56'.
    	sql.append("select *,regexp_extract (`month1`,'([0-9]{4})([0-9]{2})',1) as partition_year,regexp_extract (`month1`,'([0-9]{4})([0-9]{2})',2) as partition_month from ");
    	sql.append("(select cust.block_id,cust.mark_name,nvl(sum(data.cust_count),0) as cust_count, data.item_id,data.brand_id");
    	sql.append(",data.qty_order,data.qty_rsn,cust.sale_center_id,data.month1 from (select dbi.block_id,");
    	sql.append("dbi.mark_name,cc.cust_id,cc.sale_center_id from geo.dl_block_info dbi,geo.dl_block_cust dbc,yxpt.co_cust cc");
    	sql.append(" where dbi.block_id = dbc.block_id and dbc.cust_id = cc.cust_id)cust left join (");
    	sql.append("select gcid.cust_id,count(1) as cust_count,pi.item_id,pi.brand_id,qty_order,");
    	sql.append("qty_rsn,month1 from yxpt.sgp_cust_item_day gcid,yxpt.plm_item pi where gcid.item_id=pi.item_id");
    	sql.append(" and qty_rsn>0 group by gcid.cust_id,pi.item_id,pi.brand_id,qty_order,qty_rsn,month1");
    	sql.append(")data on data.cust_id = cust.cust_id group by cust.block_id,cust.mark_name,");
    	sql.append("data.item_id,data.brand_id,data.qty_order,data.qty_rsn,cust.sale_center_id,data.month1)");
    	// The insert runs when spark.sql is called; the returned Dataset is not used.
    	spark.sql(sql.toString());   	
    }
}
