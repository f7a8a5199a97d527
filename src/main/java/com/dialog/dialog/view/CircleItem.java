/*
 * Mutable holder for a circle's center point array and its radius.
 */
package com.dialog.dialog.view;

public class CircleItem {
    public float[] points;
    public float radius;
}
