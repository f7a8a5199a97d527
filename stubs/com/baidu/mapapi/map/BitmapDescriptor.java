/*
 * Stand-in for Baidu map's marker image (the Baidu map SDK is not served): a drawable resource.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
