/*
 * Runs the data-increment jobs on the shared seed rows and checks that only the current month's
 * figures reach MariaDB. C1's OTHER_MONTH sale of 7 must be left out.
 */
package com.caldanor.spark.sparkonhive.dataincrement;

import static org.junit.Assert.assertEquals;

import com.caldanor.spark.sparkonhive.JobTestSupport;

import java.util.Arrays;

import org.junit.Test;

public class DataIncrementJobsTest extends JobTestSupport {

    @Test
    public void testSparkSgpLoadsOnlyTheTargetMonth() throws Exception {
        loadSales();
        TestSparkSgp.main(new String[0]);
        assertEquals(Arrays.asList("SC1," + MONTH + ",8.00,T1,X1,I1,B1"), mysql("select * from bdas_sgp_supply_month"));
    }

    @Test
    public void testSparkSgpSupplyBlockLoadsOnlyTheTargetMonth() throws Exception {
        loadSales();
        TestSparkSgpSupplyBlock.main(new String[0]);
        // BK2 still appears, with a null month and 0.00, because its only customer, C4, has no
        // sales.
        assertEquals(Arrays.asList("BK1," + MONTH + ",8.00", "BK2,null,0.00"),
                mysql("select block_id,month1,qty_supply from bdas_sgp_cust_item_supply_block order by block_id"));
    }

    @Test
    public void testSparkSgpCustPositionLoadsOnlyTheTargetMonth() throws Exception {
        loadSales();
        TestSparkSgpCustPosition.main(new String[0]);
        // 8.00 is 5 plus 3 supplied and 12.00 is 6 plus 6 ordered, both in week W1 of MONTH.
        assertEquals(Arrays.asList("K1,W1,I1,B1,10,1,P,K,1,116.3,39.9,8.00,12.00"), mysql("select * from bdas_sgp_position_week"));
    }
}
