/*
 * Holds the key strings for stored login, offline-mode, account, brand, role and download-state
 * values. Code that writes a value and code that reads it must use the same constant so that the
 * value is found under the same key.
 */
package com.dalmetor.pda.utils;

public class SPKeys {
    public static final String ISLOGIN = "isLogin";
    public static final String ISOFFLINEMODEL = "isOffLineModel";
    public static final String APPKEY = "appkey";
    public static final String ACCOUNTID = "accountId";
    public static final String BRANDID = "brandId";
    public static final String ROLEID = "roleId";
    //是否分页下载货品至本地完成
    public static final String GOODS_DOWNLOAD_STATE = "goodsDownloadState";
    public static final String IN_DOWNLOAD_STATE = "in_download_state";
    public static final String OUT_DOWNLOAD_STATE = "out_download_state";
    /*货品库下载完成的时间戳*/
    public static final String GOODS_LOAD_FINISH_DATA = "goods_load_finish_data";

}
