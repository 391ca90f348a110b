/*
 * Enumerates the four kinds of source an intent can come from, one of them NONE.
 */
package com.dalmetor.pda.zxing;

enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
}
