/*
 * Serializable latitude/longitude value with no setters. The two doubles are set only by the
 * constructors, so copy() returns an equal, independent instance. equals and hashCode both work on
 * the raw bit patterns, which keeps them consistent for use as hash keys.
 */
package com.lansario.job.model.standard;

import java.io.Serializable;

public class LatLonPointModel implements Serializable {

    /**
     * 构造一个经纬度点。
     * @param latitude 纬度
     * @param longitude 经度
     */
    public LatLonPointModel(double latitude, double longitude) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Defaults to the point 0,0, the same value AppInfoModel starts with.
     */
    public LatLonPointModel() {
        super();
        latitude = 0;
        longitude = 0;
    }

    /**
     * 返回经度
     * @return 返回经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 返回纬度
     * @return 返回纬度
     */
    public double getLatitude() {
        return latitude;
    }
    private double latitude;
    private double longitude;

    /**
     * 深拷贝
     * @return 拷贝后的LatLonPointModel对象
     */
    public LatLonPointModel copy(){
        LatLonPointModel model = new LatLonPointModel(latitude, longitude);
        return model;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(latitude);
        // Folds each 64-bit pattern into 32 bits by XOR-ing its halves. For the point 0.0,0.0 the
        // result is 31*(31*1+0)+0 = 961.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        LatLonPointModel other = (LatLonPointModel) obj;
        // Because bits are compared, 0.0 and -0.0 are unequal and NaN equals itself, which matches
        // hashCode.
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }

}
