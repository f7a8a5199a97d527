/*
 * Stand-in for the card detector's native result type (the detector's native library can't be had):
 * the fields the detector's Java code reads and writes.
 */
package cn.lansatec.jni;

public class FrameResult {
    /** 1 where the corner was found in the frame, else 0. */
    public int point1, point2, point3, point4;
    public int regionCount;
    public int faceCount;
    public byte[] image;
}
