/*
 * Holds one input location: its id and its x, y coordinates.
 */
package com.caldanor.spark.sparkonhive.util;

public class Point {
    public String id = "";
    public double x  =  0;
    public double y  =  0;

    public Point(){
        this.id = "";
        this.x = 0;
        this.y = 0;
    };
}
