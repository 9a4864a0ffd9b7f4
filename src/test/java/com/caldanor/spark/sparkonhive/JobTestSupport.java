/*
 * Gives the job tests one shared Spark session with Hive support, a set of seed rows and two query
 * helpers. startSpark builds the session and runs the DDL script, and emptyTables then clears both
 * stores before every test, so each test starts from the rows loadSales writes. The hive and mysql
 * helpers turn query results into comma-joined strings, so tests can compare them with plain
 * string lists. mysql borrows a connection from the shared ConnectionPool and puts it back after
 * the statement has run.
 */
package com.caldanor.spark.sparkonhive;

import com.caldanor.spark.sparkonhive.util.ConnectionPool;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * One local SparkSession with Hive support for all tests, which the jobs' getOrCreate() picks up;
 * before each test the Hive tables of sql/hive.sql and the MariaDB tables of sql/mysql.sql are
 * emptied.
 */
public abstract class JobTestSupport {
    /**
     * Worked out once, when the class loads, in the local time zone, so the seed rows are dated in
     * the month the tests run in. Expected rows are built from it, never from a fixed date.
     */
    protected static final String MONTH = new SimpleDateFormat("yyyyMM").format(new Date());
    /**
     * A fixed month that can never equal MONTH, so rows from it show whether a job keeps or drops
     * data outside the current month.
     */
    protected static final String OTHER_MONTH = "201001";
    protected static SparkSession spark;

    @BeforeClass
    public static void startSpark() throws Exception {
        // @BeforeClass fires once for each test class, but the session is static in this shared
        // base. Later classes return here and reuse the first session, and the DDL script is not
        // run again.
        if (spark != null) {
            return;
        }
        spark = SparkSession.builder().master("local[2]").appName("test").enableHiveSupport()
                .config("spark.ui.enabled", "false")
                .config("spark.sql.warehouse.dir", new File("target/spark-warehouse").getAbsolutePath())
                .config("spark.hadoop.javax.jdo.option.ConnectionURL", "jdbc:derby:;databaseName=target/metastore_db;create=true")
                .config("spark.hadoop.hive.exec.dynamic.partition.mode", "nonstrict")
                .getOrCreate();
        // The script is cut at every ';', so no statement in it may contain one. The check below
        // skips the blank piece after the last ';'.
        for (String statement : new String(Files.readAllBytes(Paths.get("sql/hive.sql")), "UTF-8").split(";")) {
            if (!statement.trim().isEmpty()) {
                spark.sql(statement);
            }
        }
    }

    @Before
    public void emptyTables() throws SQLException {
        for (String database : new String[] {"yxpt", "geo"}) {
            for (Row table : spark.sql("show tables in " + database).collectAsList()) {
                // In the output of show tables, column 1 is the table name and column 2 says
                // whether the entry is a temporary view. Views are skipped because truncate only
                // works on tables.
                if (!table.getBoolean(2)) {
                    spark.sql("truncate table " + database + "." + table.getString(1));
                }
            }
        }
        for (String table : new String[] {"BDS_DATA_QUALTITY_LOG", "bdas_sgp_supply_month", "bdas_sgp_custcount_month",
                "bdas_sgp_cust_item_supply_block", "bdas_sgp_position_week"}) {
            mysql("delete from " + table);
        }
    }

    /** Customers C1 and C2 near each other in block BK1 and cluster K1, with item I1 sold this month and in OTHER_MONTH. */
    protected static void loadSales() {
        // C3 differs from C1 only in its third column, and C4 has longitude 0. The cluster test
        // expects only C1 and C2 to be clustered, and C4's block BK2 ends up with no sales.
        hive("insert into yxpt.co_cust values ('C1','SC1','02',116.3,39.9),('C2','SC1','02',116.301,39.901),"
                + "('C3','SC1','01',116.3,39.9),('C4','SC2','02',0,39.9)");
        hive("insert into yxpt.plm_item values ('I1','B1','T1','X1','10','1','P','K','1')");
        hive("insert into yxpt.plm_brand values ('B1','1')");
        // In MONTH, C1 supplies 5 and C2 supplies 3, for a total of 8, with orders of 6 and 6, for
        // a total of 12. C1 alone supplies 7 in OTHER_MONTH. These numbers give the 8.00, 7.00 and
        // 12.00 in the expected rows.
        hive("insert into yxpt.sgp_cust_item_day values ('C1','SC1','I1','" + MONTH + "','W1',5,6,1),"
                + "('C2','SC1','I1','" + MONTH + "','W1',3,6,1),('C1','SC1','I1','" + OTHER_MONTH + "','W2',7,8,1)");
        hive("insert into geo.dl_block_info values ('BK1','Mark one'),('BK2','Mark two')");
        hive("insert into geo.dl_block_cust values ('BK1','C1'),('BK1','C2'),('BK2','C4')");
        // A ready-made cluster K1 for the position job, so that test does not depend on
        // GisClusterSpark.
        hive("insert into yxpt.bdas_sgp_cluster values ('K1','116.3','39.9','C1'),('K1','116.3','39.9','C2')");
    }

    /** Runs a Hive statement and gives each row it returns as its values joined by commas. */
    protected static List<String> hive(String sql) {
        List<String> rows = new ArrayList<String>();
        for (Row row : spark.sql(sql).collectAsList()) {
            rows.add(row.mkString(","));
        }
        return rows;
    }

    /** Runs a MariaDB statement and gives each row it returns as its values joined by commas. */
    protected static List<String> mysql(String sql) throws SQLException {
        List<String> rows = new ArrayList<String>();
        Connection conn = ConnectionPool.getInstance().getConnection();
        try (Statement statement = conn.createStatement()) {
            // execute returns false for a delete or insert, so those statements give an empty
            // list.
            if (statement.execute(sql)) {
                ResultSet rs = statement.getResultSet();
                while (rs.next()) {
                    // String.valueOf turns a null first column into "null", the same text
                    // StringBuilder.append writes for later columns. A SQL NULL therefore reads as
                    // null, as in the expected rows.
                    StringBuilder row = new StringBuilder(String.valueOf(rs.getString(1)));
                    for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.append(',').append(rs.getString(i));
                    }
                    rows.add(row.toString());
                }
            }
        }
        // Putting the connection back on the pool's idle list lets the next call reuse it instead
        // of opening a new one.
        ConnectionPool.getInstance().release(conn);
        return rows;
    }
}
