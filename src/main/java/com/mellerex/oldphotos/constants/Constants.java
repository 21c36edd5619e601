/*
 * Shared constants: page URLs built on one base URI, app and ad ids, an OS code, a database name
 * and an IP lookup endpoint.
 */
package com.mellerex.oldphotos.constants;

/**
 * 常量存放
 */
public class Constants {
    /**
     * The three HTML page URLs are appended to this, so changing it moves all of them.
     */
    public static final String URI ="http://api.example/";
    public static final String HTML_USER_URL = URI +"api/agreement/user";//用户协议
    public static final String HTML_PRIVACY_URL = URI +"api/agreement/privacy";//隐私政策
    public static final String HTML_PROBLEM_URL = URI +"api/index/vest";//常见问题
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信Appid
    public static final String SECRET_KEY =  "YOUR_SECRET_KEY";//秘钥
    /**
     * Unlike the rest, this is not final, so any code can change this shared page number.
     */
    public static int PAGE_INDEX = 1;//分页第几页
    public static final String OS = "1";//设备	1安卓 2ios
    public static final String DB_NAME = "oldphotos-db";// 数据库名称
    public static final String TTAD_APPID = "YOUR_TTAD_APPID";//穿山甲id
    public static final String IP_URI ="http://ip-api.com/json/";//获取IP
}
