package com.caldanor.spark.sparkonhive.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class SqlUtil {
    public static void insertLog(String tableName, String databaseName, String programName, Long beginTime, Long endTime, String result, String resultDetail) throws SQLException {
        StringBuffer sbf=new StringBuffer();
        String logId = UUIDTool.getUuidByLength(30);
        DateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");//设置日期格式
        // Elapsed milliseconds as whole seconds, so 25000 ms gives "25".
        String diff=(endTime-beginTime)/1000+"";
        Date checkBeginDate = new Date(beginTime);
        Date checkEndDate = new Date(endTime);
        sbf.append("INSERT INTO BDS_DATA_QUALTITY_LOG(LOG_ID,TABLE_NAME,DATABASE_NAME,CHECK_PROGRAM_NAME,CHECK_BEGIN_TIME,CHECK_END_TIME,CHECK_COST_TIME,CHECK_RESULT,CHECK_RESULT_DETAIL) VALUES(?,?,?,?,?,?,?,?,?)");
        ConnectionPool pool = ConnectionPool.getInstance();
        Connection conn = pool.getConnection();/* 获取一个连接 */
        PreparedStatement stmt = conn.prepareStatement(sbf.toString());
        stmt.setString(1, logId);
        stmt.setString(2, tableName);
        stmt.setString(3, databaseName);
        stmt.setString(4, programName);
        stmt.setString(5, df.format(checkBeginDate));
        stmt.setString(6, df.format(checkEndDate));
        stmt.setString(7, diff);
        stmt.setString(8, result);
        stmt.setString(9, resultDetail);
        try {
            stmt.execute();
        } finally {
            stmt.close();
            // The connection goes back to the pool before the whole pool is closed, so each log call
            // leaves the pool closed, also when the insert fails.
            pool.release(conn);/* 连接用完后，释放连接 */
            pool.closePool();
        }
    }

    public static void batchInsert(Dataset<Row> ds,String targetSql,int nums) throws ClassNotFoundException, SQLException {
            // The rows come to the driver, which holds the connection.
            batchInsert(ds.collectAsList(), targetSql, nums);
    }

    public static void batchInsert(List<Row> list,String targetSql,int nums) throws ClassNotFoundException, SQLException {
            ConnectionPool pool = ConnectionPool.getInstance();
            Connection conn = pool.getConnection();/* 获取一个连接 */
            // With autocommit off, no row is permanent until the commit after the last batch.
            conn.setAutoCommit(false);//注意这停就可以了批量插入了，默认是true也就是来一条sql执行一条。
            int count = 0;
            PreparedStatement cmd = conn.prepareStatement(targetSql);
            try {
                for (Row row : list) {
                    // nums must match the number of placeholders in targetSql. Columns 0..nums-1
                    // are bound as strings, and a null value stays SQL NULL.
                    for (int k=0;k<nums;k++) {
                        cmd.setString(k+1,row.get(k)==null?null:row.get(k).toString());
                    }
                    cmd.addBatch();
                    count++;
                    // Sends a batch every 1000 rows to keep it bounded. For 2500 rows: 1000, then
                    // 1000, with the last 500 sent after the loop.
                    if (count % 1000 == 0) {
                        cmd.executeBatch();                 // 提交SQL语句
                    }
                }
                // Flushes the rows left after the last multiple of 1000.
                cmd.executeBatch();                 // 提交SQL语句
                conn.commit();//提交所有
            } finally {
                // Closing the connection without a commit leaves nothing of a failed load behind.
                cmd.close();
                conn.close();
            }
    }
}
