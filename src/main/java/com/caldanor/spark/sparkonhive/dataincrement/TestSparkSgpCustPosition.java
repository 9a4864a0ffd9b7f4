/*
 * For the current month, totals supply and order quantities from the daily customer-item table.
 * Totals are grouped by cluster, week, item and brand attributes and cluster coordinates, keeping
 * only items with is_mrb '1'. The rows are collected on the driver and written through SqlUtil
 * into the weekly position table. Customers reach their cluster only through bdas_sgp_cluster,
 * which GisClusterSpark fills, so a customer missing from that table contributes nothing.
 */
package com.caldanor.spark.sparkonhive.dataincrement;

import com.caldanor.spark.sparkonhive.util.SqlUtil;
import com.caldanor.spark.sparkonhive.util.TargetDateUtil;

import java.util.Collections;
import java.util.List;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class TestSparkSgpCustPosition {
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
        sql.append("select distinct cluster_id,week,sgp_cust_item_day.item_id,plm_brand.brand_id,plm_item.tar_cont");
        sql.append(" ,plm_item.is_thin,plm_item.product_type,plm_item.kind,plm_brand.is_key_brd,longitude,");
        // nvl makes a group whose quantities are all null report 0 instead of null.
        sql.append(" latitude,nvl(sum(sgp_cust_item_day.qty_supply),0),");
        sql.append("nvl(sum(sgp_cust_item_day.qty_order),0)  from sgp_cust_item_day ,plm_item,plm_brand,bdas_sgp_cluster");
        // The comma-separated tables with conditions in the where clause act as inner joins, so
        // customers without a cluster row and items without a brand row are dropped.
        sql.append(" where sgp_cust_item_day.cust_id =bdas_sgp_cluster.cust_id");
        sql.append(" and sgp_cust_item_day.item_id = plm_item.item_id");
        sql.append(" and plm_item.brand_id = plm_brand.brand_id");
        sql.append(" and sgp_cust_item_day.month1 = :month1");
        sql.append(" and plm_item.is_mrb = '1' group by cluster_id,week,sgp_cust_item_day.item_id,plm_brand.brand_id,plm_item.tar_cont");
        sql.append(" ,plm_item.is_thin,plm_item.product_type,plm_item.kind,plm_brand.is_key_brd,longitude,latitude");
        // The named parameter map binds :month1; all result rows are then pulled to the driver.
        List<Row> rows = spark.sql(sql.toString(), Collections.<String, Object>singletonMap("month1", month1)).collectAsList();
        try {
            // Thirteen placeholders bind the select columns in order, with the two nvl sums
            // landing in qty_supply and qty_order; the 13 below matches that count.
            String targetSql = "insert into bdas_sgp_position_week(cluster_id,week,item_id,brand_id,tar_cont,is_thin,product_type,kind,is_key_brd,longitude,latitude,qty_supply,qty_order) values(?,?,?,?,?,?,?,?,?,?,?,?,?);";
            SqlUtil.batchInsert(rows, targetSql, 13);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
