/*
 * Global settings held in static fields: agent version, relative storage paths, timeouts,
 * missing-setting messages and page paths relative to the local page root. All but JsonFilePath
 * can be reassigned at runtime.
 */
package com.eldabex.etc.config;

import com.eldabex.etc.utils.StorageUtil;

import java.io.File;

public class AppConfig {
    public static String AgentVer = "1001";//代理版本号
    public static boolean rebootOnncePowerOn = false;
    /**
     * Relative paths end with File.separator so a file name appends directly, e.g. downloads/ydyx/
     * plus app.apk.
     */
    public static String SAVEFILEPATH = "downloads" + File.separator + "ydyx" + File.separator;//存放安装包的地址
    public static String PICFILEPATH = "downloads" + File.separator + "pic" + File.separator;//图片地址
    public static String PAGE_URL_PARAMS = "PAGE_URL";
    public static String WEB_API = "ydyx/";
    /**
     * Built once at class initialization from StorageUtil.jsonDir; later changes to jsonDir don't
     * reach it.
     */
    public static final String JsonFilePath = StorageUtil.jsonDir + "/toolData.json";
    public static String WebApiUrlError = "请配置服务器地址";
    public static String WebApiUsrError = "请配置用户名";
    public static String WebApiPasswdError = "请配置密码";
    public static String GDWEB_API = "Mjk0ODE4bm9kZXZpY2Vjd2F1dGhvcml6Zbfl4ubn5ubq3+bg5efm5Ob75ubn4Obg5Yjm5uvl5ubrkeXm5uvl5uai6+Xm5uvl5uTm6+Xm5uDm1efr5+vn6+er4Ofr5+vn69/n5ubm4+fj";
    public static int TimeOutgetBatteryCapacity = 3;//获取电量的超时时间
    public static int TimeOutPing = 8;//检查网络的超时时间
    public static int TimeOutPingInternetCount = 2;//检查网络的超时次数
    public static boolean DefaultIsTakePhoto = false;//默认是否配置摄像头拍照
    public static String rootPath = "ydyx" + File.separator;//应用文件目录(存储卡下)
    /**
     * Also fixed at class initialization, so reassigning rootPath afterwards doesn't move
     * PHOTO_DIR.
     */
    public static String PHOTO_DIR = rootPath + "photo" + File.separator;//照片目录
    //业务页面地址(相对本地页面根目录)
    public static String signUrl = "rw-market-base/1.0.0/sign/financeSign/financeSign.html";//理财签约
    public static String jrgsUrl = "rw-market-base/1.0.0/shelf/jrgs/jrgs.html";
    public static String ylwzUrl = "rw-market-base/1.0.0/shelf/ylwz/ylwz.html";
    public static String jhcsUrl = "rw-market-base/1.0.0/shelf/jhcs/jhcs.html";

}
