/*
 * Loads the weekly position table from every month present. Supply and order quantities are
 * totalled per cluster, week, item and brand attributes and cluster coordinates, for items with
 * is_mrb '1'. The result is registered as a temp view and overwrites bdas_sgp_position_week, so it
 * relies on bdas_sgp_cluster being filled by GisClusterSpark.
 */
package com.caldanor.spark.sparkonhive.datainit;

import java.io.IOException;
import java.util.Date;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class TestSparkSgpCustPosition {
    public static void main(String[] args) throws IOException {
        SparkSession spark = SparkSession
         .builder()
         .appName("testspark")
         .enableHiveSupport()
         .getOrCreate();

        Date date = new Date();
        String month = null;
        // getMonth counts from 0, so months before the tenth get a leading zero, for example "09".
        if (date.getMonth() >= 9) {
			month = Integer.toString(date.getMonth() + 1);
		}else {
			month = "0" + (date.getMonth() + 1);
		}

        spark.sql("use yxpt");
        StringBuffer sql = new StringBuffer("");
        sql.append("select distinct cluster_id,week,sgp_cust_item_day.item_id,plm_brand.brand_id,plm_item.tar_cont");
        sql.append(" ,plm_item.is_thin,plm_item.product_type,plm_item.kind,plm_brand.is_key_brd,longitude,");
        sql.append(" latitude,nvl(sum(sgp_cust_item_day.qty_supply),0),");
        sql.append("nvl(sum(sgp_cust_item_day.qty_order),0)  from sgp_cust_item_day ,plm_item,plm_brand,bdas_sgp_cluster");
        // The where conditions make these inner joins, so customers without a cluster row drop
        // out.
        sql.append(" where sgp_cust_item_day.cust_id =bdas_sgp_cluster.cust_id");
        sql.append(" and sgp_cust_item_day.item_id = plm_item.item_id");
        sql.append(" and plm_item.brand_id = plm_brand.brand_id");
        sql.append(" and plm_item.is_mrb = '1' group by cluster_id,week,sgp_cust_item_day.item_id,plm_brand.brand_id,plm_item.tar_cont");
        sql.append(" ,plm_item.is_thin,plm_item.product_type,plm_item.kind,plm_brand.is_key_brd,longitude,latitude");
        Dataset<Row> sqlDF = spark.sql(sql.toString());
        // The view lives only in this session and lets the insert read the query result.
        sqlDF.createOrReplaceTempView("bdas_cluster_week");
        // insert overwrite replaces all rows; select * maps columns by position, so the query's
        // column order must match the table's.
        spark.sql("insert overwrite table bdas_sgp_position_week select * from bdas_cluster_week");
    }
}
