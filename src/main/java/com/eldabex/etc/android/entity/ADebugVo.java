/*
 * Holds four plain strings, name, url, titlebar and toolbar, each read and written only through
 * its own getter and setter, with no checks, defaults or conversion, so any value stays null until
 * set.
 */
package com.eldabex.etc.android.entity;

public class ADebugVo {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getTitlebar() {
        return titlebar;
    }

    public String getToolbar() {
        return toolbar;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitlebar(String titlebar) {
        this.titlebar = titlebar;
    }

    public void setToolbar(String toolbar) {
        this.toolbar = toolbar;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String titlebar;
    private String toolbar;
}
