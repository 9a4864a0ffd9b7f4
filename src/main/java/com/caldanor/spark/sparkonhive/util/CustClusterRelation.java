package com.caldanor.spark.sparkonhive.util;

/**
 * One customer of a cluster, with the cluster's center as longitude and latitude. GisClusterSpark
 * turns a list of these into the view clusterTemp.
 */
public class CustClusterRelation {
    private String cluster_id;
    private String longitude;
    private String latitude;
    private String cust_id;

    public String getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }
}
