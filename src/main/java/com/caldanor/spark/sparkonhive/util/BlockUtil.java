/*
 * Groups rows of id, longitude and latitude into clusters in a single pass. Each point joins the
 * first existing cluster whose centre lies closer than the threshold; otherwise it starts a new
 * cluster with a random id. Joining moves the centre to the running mean of its members. The
 * result holds one relation per point, carrying its cluster id and that cluster's final centre.
 */
package com.caldanor.spark.sparkonhive.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.spark.sql.Row;

public class BlockUtil {
    // 通过空间聚类 划分聚类区域
    private  static ClusterPoint clusterCreate(Point p,String cId){
        ClusterPoint c = new ClusterPoint();
        c.x = p.x;
        c.y = p.y;
        c.count = 1;
        c.cId = cId;
        c.subIdList.add(p.id);
        return c;
    }

    private  static void clusterAddPoint(Point p,ClusterPoint c) {
        // Running mean: a centre at (0,0) with count 1, plus a point at (0.02,0), moves to
        // (0.01,0).
        c.x = (p.x + c.x*c.count)/(c.count+1);
        c.y = (p.y + c.y*c.count)/(c.count+1);
        c.count++;
        c.subIdList.add(p.id);
    }

    //# 测试点是否属于某一簇
    private  static boolean clusterTest(Point p,ClusterPoint c,double clusterDist){
        double distance = Math.sqrt(Math.pow(p.x - c.x, 2) + Math.pow(p.y - c.y, 2));
        // Strictly less, so a point exactly at the threshold distance does not join this cluster.
        if( distance < clusterDist ) {
            return true;
        }
        return false;
    }

    public static List GetBlock(List list, String clusterDistStr){
        // A null threshold falls back to 0.02, in the same units as the coordinates.
        if (clusterDistStr == null) {
            clusterDistStr = "0.02";
        }
        float clusterDist = Float.valueOf(clusterDistStr);//# 两点之间小于本距离，被认为是同一个区域，值越大，区域越少，值越小，区域越多。值范围是正数。
        Point[] point = new Point[list.size()];
        // Sized for the worst case of one cluster per row; clusterId counts the slots filled.
        ClusterPoint[] clusterPoint = new ClusterPoint[list.size()];
        int clusterId = 0;
        for (int j = 0; j < list.size(); j++) {
            Row trow = (Row)list.get(j);
            point[j] = new Point();
            // Columns 0, 1 and 2 must hold id, longitude and latitude; a null in any of them
            // throws.
            point[j].id = trow.get(0).toString();
            point[j].x = Double.valueOf(trow.get(1).toString()); //经度
            point[j].y = Double.valueOf(trow.get(2).toString()); //纬度
            boolean clustered = false;
            //# 计算当前点和已有簇的距离，第一个小于设定距离的簇即为所属簇
            for (int i=0;i<clusterId;i++){
                ClusterPoint c = clusterPoint[i];
                if (clusterTest(point[j],c,clusterDist)){
                    clusterAddPoint(point[j],c);
                    clustered = true;
                    break;
                }
            }
            if (!clustered){ // 如果节点不属于之前的簇，需要新建
                clusterPoint[clusterId] = clusterCreate(point[j],UUIDTool.getUuidByLength(30));
                clusterId ++ ;
            }
        }

        List clusterPointList = new ArrayList<CustClusterRelation>();
        for (int i=0;i<=clusterId-1;i++) {
            for (int j=0;j < clusterPoint[i].subIdList.size();j++){
                CustClusterRelation ccr = new CustClusterRelation();
                ccr.setCluster_id(clusterPoint[i].cId);
                // Each member gets the centre as it stands after all rows are placed.
                ccr.setLongitude(clusterPoint[i].x+"");
                ccr.setLatitude(clusterPoint[i].y+"");
                ccr.setCust_id((String) clusterPoint[i].subIdList.get(j));
                clusterPointList.add(ccr);
            }
        }
        return clusterPointList;
    }


}
