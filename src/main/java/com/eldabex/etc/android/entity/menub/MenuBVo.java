package com.eldabex.etc.android.entity.menub;

/**
 * One link of the settings screen's list: a name and its address, kept as JSON under "menuBstr".
 */
public class MenuBVo {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
