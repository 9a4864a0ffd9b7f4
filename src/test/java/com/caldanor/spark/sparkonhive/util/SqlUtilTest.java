/*
 * Sends SqlUtil.batchInsert enough rows to the MariaDB table and checks from counts alone that
 * every row arrives once and that null values survive.
 */
package com.caldanor.spark.sparkonhive.util;

import static org.junit.Assert.assertEquals;

import com.caldanor.spark.sparkonhive.JobTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.junit.Test;

public class SqlUtilTest extends JobTestSupport {

    @Test
    public void batchInsertLandsEveryRowOnceAndKeepsNulls() throws Exception {
        List<Row> rows = new ArrayList<Row>();
        // There are 1001 rows, each with its own sale centre id and a null in the fourth column.
        for (int i = 0; i < 1001; i++) {
            rows.add(RowFactory.create("SC" + i, "201001", 1, null, "X1", "I1", "B1"));
        }
        SqlUtil.batchInsert(rows, "insert into bdas_sgp_supply_month(sale_center_id,month1,qty_supply,t_size,x_size,item_id,brand_id) values(?,?,?,?,?,?,?)", 7);
        // 1001 rows and 1001 distinct ids show none were lost or repeated. count(t_size) skips
        // nulls, so 0 means every null was stored as null.
        assertEquals(Arrays.asList("1001,1001,0"), mysql("select count(*),count(distinct sale_center_id),count(t_size) from bdas_sgp_supply_month"));
    }
}
