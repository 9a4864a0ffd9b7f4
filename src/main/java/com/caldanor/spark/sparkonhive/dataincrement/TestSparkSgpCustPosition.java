package com.caldanor.spark.sparkonhive.dataincrement;

public class TestSparkSgpCustPosition {
    public static void main(String[] args) {
        // Always throws an Error, so this entry point does no work.
        throw new Error("Unresolved compilation problem: \n\tThe method batchInsert(Dataset<Row>, String, int) in the type SqlUtil is not applicable for the arguments (List<Row>, String, int)\n");
    }
}
