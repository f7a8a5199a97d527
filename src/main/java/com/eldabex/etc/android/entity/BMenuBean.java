/*
 * Extends BaseBean with a name, a url and two int drawable values, all set together by the single
 * four-argument constructor; there is no no-argument constructor, and the fields are public, so
 * callers can read or write them without the accessors.
 */
package com.eldabex.etc.android.entity;

import com.eldabex.basic.bean.BaseBean;

public class BMenuBean extends BaseBean {
    public String name;
    /**
     * Both drawable fields are int, so an unset value would read as 0, though the constructor
     * always assigns them.
     */
    public int drawable_normal;
    public int drawable_pressed;

    public BMenuBean(String name, int drawable_normal, int drawable_pressed, String url) {
        this.name = name;
        this.drawable_normal = drawable_normal;
        this.drawable_pressed = drawable_pressed;
        this.url = url;
    }

    public String url;

    public int getDrawable_normal() {
        return drawable_normal;
    }

    public int getDrawable_pressed() {
        return drawable_pressed;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setDrawable_normal(int drawable_normal) {
        this.drawable_normal = drawable_normal;
    }

    public void setDrawable_pressed(int drawable_pressed) {
        this.drawable_pressed = drawable_pressed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
