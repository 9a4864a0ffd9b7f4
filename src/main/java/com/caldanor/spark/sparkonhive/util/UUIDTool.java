package com.caldanor.spark.sparkonhive.util;

import java.util.UUID;

public class UUIDTool {
    // A random id of exactly length hex characters, built from as many UUIDs as it takes.
    public static String getUuidByLength(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return sb.substring(0, length);
    }
}
