/*
 * Runs each data-init job's main against the seed rows from JobTestSupport. It then checks the
 * Hive or MariaDB tables the job fills, tracing the seeded numbers into the expected strings.
 */
package com.caldanor.spark.sparkonhive.datainit;

import static org.junit.Assert.assertEquals;

import com.caldanor.spark.sparkonhive.JobTestSupport;

import java.util.Arrays;

import org.junit.Test;

public class DataInitJobsTest extends JobTestSupport {

    @Test
    public void gisClusterSparkClustersActiveCustomersWithPositiveCoordinates() {
        loadSales();
        GisClusterSpark.main(new String[0]);
        // 116.3005 and 39.9005 are the means of C1's and C2's coordinates. C3 and C4 are missing
        // from the output.
        assertEquals(Arrays.asList("C1,116.3005,39.9005", "C2,116.3005,39.9005"),
                hive("select cust_id,longitude,latitude from yxpt.bdas_sgp_cluster order by cust_id"));
        assertEquals(Arrays.asList("1"), hive("select count(distinct cluster_id) from yxpt.bdas_sgp_cluster"));
    }

    @Test
    public void testSparkLogsEachCheck() throws Exception {
        TestSpark.main(new String[0]);
        // The expected rows show the first run logging 0 and, once this row exists, the second run
        // logging 1.
        hive("insert into yxpt.pi_cust_item_day values ('C1','I1','20170720')");
        // Each log closes the pool, so the second run needs a new connection.
        TestSpark.main(new String[0]);
        assertEquals(Arrays.asList("sgp_cist_item_day,yxpt,0", "sgp_cist_item_day,yxpt,1"),
                mysql("select TABLE_NAME,DATABASE_NAME,CHECK_RESULT from BDS_DATA_QUALTITY_LOG order by CHECK_RESULT"));
    }

    @Test
    public void testSparkSgpSumsSupplyByMonth() throws Exception {
        loadSales();
        TestSparkSgp.main(new String[0]);
        assertEquals(Arrays.asList("SC1," + OTHER_MONTH + ",7.00,T1,X1,I1,B1", "SC1," + MONTH + ",8.00,T1,X1,I1,B1"),
                mysql("select * from bdas_sgp_supply_month order by month1"));
    }

    @Test
    public void testSparkSgpCustCountCountsCustomersOfEachBlock() throws Exception {
        loadSales();
        TestSparkSgpCustCount.main(new String[0]);
        // The first field counts customers with sales: 0 for SC2, whose only customer C4 sold
        // nothing, 1 for OTHER_MONTH (C1 only) and 2 for MONTH. The SC2 row has a null month, so
        // it sorts first.
        assertEquals(Arrays.asList("0,SC2,null,null,null,null,null", "1,SC1,8.00,1.00," + OTHER_MONTH + ",I1,B1",
                "2,SC1,6.00,1.00," + MONTH + ",I1,B1"), mysql("select * from bdas_sgp_custcount_month order by month1"));
    }

    @Test
    public void testSparkSgpSupplyBlockSumsSupplyByBlock() throws Exception {
        loadSales();
        TestSparkSgpSupplyBlock.main(new String[0]);
        assertEquals(Arrays.asList("BK1," + OTHER_MONTH + ",7.00", "BK1," + MONTH + ",8.00", "BK2,null,0.00"),
                mysql("select block_id,month1,qty_supply from bdas_sgp_cust_item_supply_block order by block_id,month1"));
    }

    @Test
    public void testSparkSgpCustCountBlockWritesEachMonthToItsPartition() throws Exception {
        loadSales();
        TestSparkSgpCustCountBlock.main(new String[0]);
        // The month is split into partition columns, so 201001 lands in year 2010 and month 01.
        assertEquals(Arrays.asList("BK1,1," + OTHER_MONTH + ",2010,01",
                "BK1,2," + MONTH + "," + MONTH.substring(0, 4) + "," + MONTH.substring(4)),
                hive("select block_id,cust_count,month1,partition_year,partition_month"
                        + " from yxpt.bdas_sgp_custcount_block_month where block_id = 'BK1' order by month1"));
    }

    @Test
    public void testSparkSgpCustPositionSumsEachClusterWeekAndItem() throws Exception {
        loadSales();
        TestSparkSgpCustPosition.main(new String[0]);
        // Week W1 adds C1 and C2 (5+3 supplied, 6+6 ordered). Week W2 holds only C1's OTHER_MONTH
        // row.
        assertEquals(Arrays.asList("K1,W1,I1,B1,116.3,39.9,8.00,12.00", "K1,W2,I1,B1,116.3,39.9,7.00,8.00"),
                hive("select cluster_id,week,item_id,brand_id,longitude,latitude,qty_supply,qty_order"
                        + " from yxpt.bdas_sgp_position_week order by week"));
    }
}
