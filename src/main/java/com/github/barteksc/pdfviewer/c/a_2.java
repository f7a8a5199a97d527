/*
 * Holds one rendered bitmap together with its page, width, scale, offset, bounds rectangle and
 * thumbnail flag, plus a cache order that can be changed later.
 */
package com.github.barteksc.pdfviewer.c;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class a_2 {

    private int a;

    private Bitmap c;

    private int b;

    private RectF f;

    private boolean g;

    private int h;

    private float d;

    private float e;

    /**
     * scale is stored in d and offset in e, returned by g() and b().
     */
    public a_2(int page, int width, Bitmap bitmap, float scale, float offset, RectF bounds, boolean thumbnail, int cacheOrder) {
        this.a = page;
        this.b = width;
        this.d = scale;
        this.e = offset;
        this.c = bitmap;
        this.f = bounds;
        this.g = thumbnail;
        this.h = cacheOrder;
    }

    public int a() {
        return this.h;
    }

    public float b() {
        return this.e;
    }

    public int c() {
        return this.b;
    }

    public RectF d() {
        return this.f;
    }

    public Bitmap e() {
        return this.c;
    }

    @Override
    public boolean equals(Object ob) {
        if (!(ob instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) ob;
        // Equality compares page, width, scale, offset and the four bound edges with exact ==, and
        // ignores the bitmap, the thumbnail flag and the cache order.
        return other.c() == this.b && other.f() == this.a && other.g() == this.d && other.b() == this.e && other.d().left == this.f.left && other.d().right == this.f.right && other.d().top == this.f.top && other.d().bottom == this.f.bottom;
    }

    public int f() {
        return this.a;
    }

    public float g() {
        return this.d;
    }

    public boolean h() {
        return this.g;
    }

    /**
     * This is the only setter; every other field keeps its constructed value.
     */
    public void a(int order) {
        this.h = order;
    }
}
