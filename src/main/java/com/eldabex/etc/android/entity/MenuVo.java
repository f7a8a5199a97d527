/*
 * Holds one menu entry's image, name, url, id and the isWeb and needLogin values, each with a
 * plain getter and setter and no defaults.
 */
package com.eldabex.etc.android.entity;

public class MenuVo {
    public Integer getMenuImage() {
        return menuImage;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuImage(Integer menuImage) {
        this.menuImage = menuImage;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    /**
     * menuImage is a boxed Integer, so it is null until set, and unboxing it into an int then
     * throws NullPointerException; isWeb and needLogin are strings, not booleans, so callers
     * compare their text.
     */
    private Integer menuImage;
    private String menuName;
    private String menuUrl;

    public String getIsWeb() {
        return isWeb;
    }

    public void setIsWeb(String isWeb) {
        this.isWeb = isWeb;
    }

    private String isWeb;

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    private String needLogin;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
