/*
 * Holds one cluster: its id, its centre kept as a running mean, its member count and its members'
 * ids.
 */
package com.caldanor.spark.sparkonhive.util;

import java.util.ArrayList;

public class ClusterPoint {
    public String cId = "";
    public double x   =  0;
    public double y   =  0;
    public int count  =  0;

    public ArrayList subIdList = null;
    public ClusterPoint(){
        this.cId = "";
        this.x  = 0;
        this.y  = 0;
        this.count = 0;
        this.subIdList = new ArrayList();
    };
}
