/*
 * Request code 1 marks camera permission requests; instances cannot be created.
 */
package com.dalmetor.pda.utils;

public class DataConstants {
    /**
     * 活动请求回调
     */
    /*验证照相机*/
    public static final int  CODE_REQUEST_PERMISSION_CAMERA = 1;

    private DataConstants()
    {
    }
}
