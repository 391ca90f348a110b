/*
 * Holds shared values: the server base address, the local database file name, the system code, two
 * result-code strings, and bill type and bill source codes. BASEURL alone is not final, so it may
 * be reassigned at run time.
 */
package com.dalmetor.pda.utils;

public class ConstantValues {
    public static String BASEURL = "https://webapp.m.example";
    public static final String DB_NAME = "dalmetorPda.db";
    public static final String SYS_CODE = "pdaApp";

    public static final String RESULTCODE_KICKOUT = "kickout";
    public static final String RESULTCODE_LOGIN_FAILURE = "loginfailure";

    //入库单、出库单的类型
    public static final int BILLTYPE_IN = 30;
    public static final int BILLTYPE_OUT = 20;
    /**
     * Each source code is its bill type times 100 plus a step of 10: type 30 gives 3000, 3010,
     * 3020 and 3030, and type 20 gives 2000 to 2030.
     */
    public static final int BILLSOURCE_IN_PH = 3000;
    public static final int BILLSOURCE_IN_DB = 3010;
    public static final int BILLSOURCE_IN_CG = 3020;
    public static final int BILLSOURCE_IN_TH = 3030;
    public static final int BILLSOURCE_OUT_PH = 2000;
    public static final int BILLSOURCE_OUT_DB = 2010;
    public static final int BILLSOURCE_OUT_CG = 2020;
    public static final int BILLSOURCE_OUT_TH = 2030;
}
