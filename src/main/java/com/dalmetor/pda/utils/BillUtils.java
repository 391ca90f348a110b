/*
 * Maps numeric bill type and bill state codes to the Chinese labels and hex colour strings shown
 * for bills. Any code without a case keeps the starting value, which is the Chinese text for
 * unknown.
 */
package com.dalmetor.pda.utils;

public class BillUtils {

    public static String getBillTypeStr(int billType) {
        String billTypeStr = "未知";
        switch (billType) {
            case ConstantValues.BILLTYPE_IN:
                billTypeStr = "入库";
                break;
            case ConstantValues.BILLTYPE_OUT:
                billTypeStr = "出库";
                break;
        }
        return billTypeStr;
    }

    /**
     * Only states 1, 2, 5, 6 and 7 have labels; state 3 or 4, for example, falls through and
     * returns the unknown label.
     */
    public static String getBillState(int billState) {
        String billStateStr = "未知";
        switch (billState) {
            case 1:
                billStateStr = "未提交";
                break;

            case 2:
                billStateStr = "待审批";
                break;

            case 5:
                billStateStr = "已提交";
                break;

            case 6:
                billStateStr = "已作废";
                break;

            case 7:
                billStateStr = "已冲销";
                break;
        }
        return billStateStr;
    }

    /**
     * Colours are #RRGGBB strings: state 1 is black, 6 and 7 are red, and every other state,
     * including 2 and unlisted codes, keeps the starting green, which case 5 sets again.
     */
    public static String getBillStateColor(int billState) {
        String billStateColor = "#1DAE8E";
        switch (billState) {
            case 1:
                billStateColor = "#000000";
                break;

            case 5:
                billStateColor = "#1DAE8E";
                break;

            case 6:
            case 7:
                billStateColor = "#F14854";
                break;
        }
        return billStateColor;
    }
}
