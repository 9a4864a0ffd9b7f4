/*
 * Checks whether the daily customer-item table holds any rows for one fixed date, then records the
 * outcome with start and end times through SqlUtil.insertLog. isSuccess stays "0" unless the count
 * is above zero.
 */
package com.caldanor.spark.sparkonhive.datainit;

import com.caldanor.spark.sparkonhive.util.SqlUtil;

import java.sql.SQLException;
import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class TestSpark{

	public static void main(String[] args) {
		
		SparkSession spark = SparkSession.builder()
				.appName("dw_testspark_wordcount")
				.enableHiveSupport()
				.getOrCreate();
		
		StringBuffer sql=new StringBuffer("");
		String isSuccess="0";
		String tableName="sgp_cist_item_day";
		String databaseName="yxpt";
		// Taken before the query, so the logged span covers both the count and the collect.
		long beginTime = System.currentTimeMillis();
		sql.append("SELECT COUNT(0) FROM YXPT.PI_CUST_ITEM_DAY WHERE DATE1='20170720'");
		Dataset<Row> sqlDF = spark.sql(sql.toString());
		List<Row> sqlList = sqlDF.collectAsList();
		// COUNT without group by returns a single row, so this loop tests one value; its string
		// form is parsed as a long.
		for (int i = 0; i < sqlList.size(); i++) {
			Row row = sqlList.get(i);
			if(Long.parseLong(row.get(0).toString())>0){
				isSuccess="1";
			}
		}
		
		long endTime = System.currentTimeMillis();
		try {
			// Times are epoch milliseconds; a SQLException from logging fails the job.
			SqlUtil.insertLog(tableName, databaseName, "", beginTime, endTime, isSuccess, "");
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
