/*
 * Feeds BlockUtil.GetBlock hand-built rows and checks how customers are grouped by distance to a
 * cluster's running centre.
 */
package com.caldanor.spark.sparkonhive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.spark.sql.RowFactory;
import org.junit.Test;

public class BlockUtilTest {

    /**
     * Every point gets latitude 2.0, so points differ only in longitude and distances can be read
     * off directly.
     */
    private static List<CustClusterRelation> block(String clusterDist, double... longitudes) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < longitudes.length; i++) {
            rows.add(RowFactory.create("C" + i, longitudes[i], 2.0));
        }
        return BlockUtil.GetBlock(rows, clusterDist);
    }

    @Test
    public void pointsJoinTheRunningMeanCentreOnlyWhenCloserThanTheDistance() {
        // C0 at 1.0 opens a cluster. C1 at 1.5 is 0.5 away, which is less than 0.75, so it joins
        // and the centre moves to 1.25. C0's reported longitude changes to 1.25 as well.
        List<CustClusterRelation> result = block("0.75", 1.0, 1.5, 2.0);
        assertEquals(3, result.size());
        assertEquals(Arrays.asList("C0", "1.25", "2.0"), Arrays.asList(result.get(0).getCust_id(), result.get(0).getLongitude(), result.get(0).getLatitude()));
        assertEquals(Arrays.asList("C1", "1.25"), Arrays.asList(result.get(1).getCust_id(), result.get(1).getLongitude()));
        assertEquals(result.get(0).getCluster_id(), result.get(1).getCluster_id());
        // C2 stands exactly 0.75 from the centre 1.25, so it starts its own cluster.
        assertEquals(Arrays.asList("C2", "2.0"), Arrays.asList(result.get(2).getCust_id(), result.get(2).getLongitude()));
        assertNotEquals(result.get(0).getCluster_id(), result.get(2).getCluster_id());
    }

    @Test
    public void nullDistanceMeansPointZeroTwo() {
        // With the default of 0.02, 10.01 is 0.01 from 10.0 and joins, moving the centre to
        // 10.005. 10.05 is then 0.045 away and opens a new cluster.
        List<CustClusterRelation> result = block(null, 10.0, 10.01, 10.05);
        assertEquals(result.get(0).getCluster_id(), result.get(1).getCluster_id());
        assertNotEquals(result.get(1).getCluster_id(), result.get(2).getCluster_id());
    }

    @Test
    public void emptyListGivesEmptyResult() {
        assertTrue(block("0.02").isEmpty());
    }
}
