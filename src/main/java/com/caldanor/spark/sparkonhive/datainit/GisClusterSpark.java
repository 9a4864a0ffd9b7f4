/*
 * Reads customers with status '02' and positive coordinates, has BlockUtil.GetBlock group them
 * into cluster relations, and rewrites bdas_sgp_cluster with the result. The position jobs join
 * customers to clusters through that table.
 */
package com.caldanor.spark.sparkonhive.datainit;

import com.caldanor.spark.sparkonhive.util.BlockUtil;
import com.caldanor.spark.sparkonhive.util.CustClusterRelation;

import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class GisClusterSpark {

	public static void main(String[] args) {
		SparkSession spark = SparkSession.builder()
		        .appName("testspark")
		        .enableHiveSupport()
		        .getOrCreate();
		spark.sql("USE YXPT");
		StringBuffer sql=new StringBuffer("");
		sql.append("SELECT CUST_ID,LONGITUDE,LATITUDE FROM");
		sql.append(" CO_CUST WHERE STATUS = '02'");
		// Rows with a null, zero or negative coordinate fail these comparisons and are left out.
		sql.append(" AND LONGITUDE >0 AND LATITUDE >0");
		Dataset<Row> sqlDS = spark.sql(sql.toString());
		List<Row> custList = sqlDS.collectAsList();
		List<CustClusterRelation> clusterList = BlockUtil.GetBlock(custList, null);
		// The overwrite runs only when at least one relation comes back, so an empty result leaves
		// the existing table as it was.
		if(clusterList.size() > 0)
		{
			// createDataFrame derives columns from the CustClusterRelation bean properties; the
			// insert selects them by name in the target's order.
			Dataset<Row> ds = spark.createDataFrame(clusterList, CustClusterRelation.class);
			ds.createOrReplaceTempView("clusterTemp");
			spark.sql("insert overwrite table yxpt.bdas_sgp_cluster select cluster_id,longitude,latitude,cust_id from clusterTemp");
		}
		
	}

}
