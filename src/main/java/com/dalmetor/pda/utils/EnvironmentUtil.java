/*
 * Reports the installed app's versionName, or Chinese failure text when the package lookup throws,
 * plus a fixed environment type.
 */
package com.dalmetor.pda.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 可以获取当前版本号
 */
public class EnvironmentUtil {

    private EnvironmentUtil() {
    }

    /**
     * 获得应用程序的版本号
     */
    public static String getVersionNumber(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionNumber = "版本号获取失败";
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionNumber = pkgInfo.versionName;
        } catch (Exception e) {
        }
        return versionNumber;
    }

    public static String getEnvType(){
        // Always returns "test"; no configuration is read.
        return "test";
    }
}
