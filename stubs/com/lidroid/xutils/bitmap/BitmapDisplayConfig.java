/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): how a loaded bitmap is shown.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
