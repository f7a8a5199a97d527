package dialog.spinner.support.geometry;

/**
 * Plane vectors as two-element {x, y} arrays.
 */
public class VectorMath {

    public static float length(float[] v) {
        return (float) Math.hypot(v[0], v[1]);
    }

    public static float distance(float[] a, float[] b) {
        return (float) Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    /** The vector of the given length at the given angle (radians). */
    public static float[] fromPolar(float angle, float length) {
        return new float[]{(float) (length * Math.cos(angle)), (float) (length * Math.sin(angle))};
    }
}
