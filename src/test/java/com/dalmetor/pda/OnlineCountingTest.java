/*
 * Robolectric tests of the counting screen, reached the way a user reaches it: login, then the
 * detail of an outbound bill, then its scan button. Codes are entered in two ways: by typing them
 * and pressing done, or by feeding decode results to the camera activity and handing its result
 * back to the counting screen. Each outcome is read from the screen's totals, the last sound
 * played and the toasts. After a submit, it is read from the bill's lines on the server.
 */
package com.dalmetor.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmetor.pda.activity.ScanDetailActivity;
import com.dalmetor.pda.activity.StockOutWarehouseDetailActivity;
import com.dalmetor.pda.zxing.ScanStockActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Online counting (ScanDetailActivity) and camera scanning (ScanStockActivity). */
public class OnlineCountingTest extends PdaTestSupport {

    @Before
    public void logIn() {
        login();
    }

    /** Opens the counting screen the way the bill detail's scan does. */
    private ScanDetailActivity openCounting(String billId) {
        // Every bill here is opened as type 20, the outbound detail.
        StockOutWarehouseDetailActivity detail = start(StockOutWarehouseDetailActivity.class,
                intent(StockOutWarehouseDetailActivity.class).putExtra("billId", billId).putExtra("billType", 20));
        // The scan button is clicked only after the bill code has filled in, which shows the
        // detail has loaded.
        waitFor(() -> text(detail, R.id.outWarehouseDetail_billCode).length() > 0);
        view(detail, R.id.outWarehouseDetail_scan).performClick();
        Intent scan = nextStarted();
        assertEquals(ScanDetailActivity.class.getName(), scan.getComponent().getClassName());
        // The counting screen is started with the very intent the detail built, so it gets the
        // same extras as it would in the app.
        return start(ScanDetailActivity.class, scan);
    }

    private static void type(ScanDetailActivity counting, String code) {
        EditText codeText = view(counting, R.id.scanDetail_code);
        codeText.setText(code);
        // The done action sends the code for lookup, and waitForAnswer then waits until that
        // request's loading dialog has closed.
        codeText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForAnswer();
    }

    private static int rows(ScanDetailActivity counting) {
        return ((ListView) view(counting, R.id.scanDetail_listView)).getCount();
    }

    @Test
    public void countingOnABillCountsTheLineAndSubmitsTheCounts() {
        ScanDetailActivity counting = openCounting("20002");
        type(counting, "STD200009");
        // A counted code plays the success sound, and its player ends in the END state once it has
        // played.
        assertEquals(R.raw.success, lastSound());
        assertTrue(soundReleased());
        assertEquals("合计：1", text(counting, R.id.scanDetail_totalCount));
        // The server gives diffNum as paperNum minus billNum, so paper 3 with diff -2 means this
        // line expects 5.
        assertEquals("3", text(counting, R.id.scanDetail_paperNum));
        assertEquals("-2", text(counting, R.id.scanDetail_diffNum));
        // Counts reach the server only on submit, after which the server's line holds the same
        // paper and diff as the screen.
        view(counting, R.id.scanDetail_submit).performClick();
        waitFor(counting::isFinishing);
        assertEquals("3", line("20002", "200009", "paperNum"));
        assertEquals("-2", line("20002", "200009", "diffNum"));
    }

    @Test
    public void aHandMadeBillListsEverySkuFound() {
        // On this hand-made bill the server accepts SKUs that are not yet on it and adds a line
        // for each, with a bill count of 0.
        ScanDetailActivity counting = openCounting("20007");
        assertEquals(View.GONE, view(counting, R.id.scanDetail_billInfo).getVisibility());
        type(counting, "STD200001");
        type(counting, "STD200002");
        assertEquals(2, rows(counting));
        assertEquals("纯棉圆领T恤", text(counting, R.id.scanDetail_spuName));
        view(counting, R.id.scanDetail_submit).performClick();
        waitFor(counting::isFinishing);
        assertEquals("1", line("20007", "200001", "paperNum"));
        assertEquals("1", line("20007", "200002", "paperNum"));
    }

    @Test
    public void cameraScansComeBackAndAreCountedUpToACompleteLine() {
        ScanDetailActivity counting = openCounting("20002");
        view(counting, R.id.scanDetail_scan).performClick();
        // The scan button starts the camera for a result. The request is taken from the shadow so
        // that the camera activity can be built with its intent.
        ShadowActivity.IntentForResult request = shadowOf(counting).getNextStartedActivityForResult();
        ScanStockActivity camera = start(ScanStockActivity.class, request.intent);
        for (String code : new String[]{"STD200010", "STD200009", "STD200009", "STD200009", "STD200009", "STD200001"}) {
            // Each decoded code is passed to the camera as a ZXing Result, in CODE_128 format.
            camera.handleDecode(new Result(code, null, null, BarcodeFormat.CODE_128), null, 1f);
            waitForAnswer();
        }
        // The last code is not on this bill, so the camera shows a toast naming it.
        assertEquals("商品不在单据中：STD200001", lastToast());
        camera.onBackPressed();
        // Back ends the camera with a result intent, which is handed to the counting screen as the
        // answer to its request.
        shadowOf(counting).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertEquals("合计：3", text(counting, R.id.scanDetail_totalCount));
        assertEquals("5", text(counting, R.id.scanDetail_paperNum));
        assertEquals("0", text(counting, R.id.scanDetail_diffNum));
        assertEquals(R.raw.beyond, lastSound());
        // Cleaning drops this session's counts, so the next code is counted afresh.
        view(counting, R.id.scanDetail_clean).performClick();
        type(counting, "STD200010");
        assertEquals("5", text(counting, R.id.scanDetail_paperNum));
        assertEquals("1", text(counting, R.id.scanDetail_diffNum));
    }

    @Test
    public void aSkuNotOnTheBillOrAnUnknownCodeIsNotCounted() {
        ScanDetailActivity counting = openCounting("20002");
        type(counting, "STD200001");
        // A SKU that exists but is not on the bill plays the no sound, and a code the server does
        // not know plays error. Neither adds a row or raises the total.
        assertEquals(R.raw.no, lastSound());
        type(counting, "NO-SUCH-CODE");
        assertEquals(R.raw.error, lastSound());
        assertEquals(0, rows(counting));
        assertEquals("合计：0", text(counting, R.id.scanDetail_totalCount));
    }

    @Test
    public void deleteAndCleanUndoTheirCounts() {
        ScanDetailActivity counting = openCounting("20002");
        type(counting, "STD200009");
        type(counting, "STD200009");
        type(counting, "STD200010");
        ListView list = view(counting, R.id.scanDetail_listView);
        // Position 1 is the second row; selecting it and deleting takes its count off the total,
        // from 3 to 2.
        list.performItemClick(null, 1, 1);
        view(counting, R.id.scanDetail_delete).performClick();
        assertEquals("合计：2", text(counting, R.id.scanDetail_totalCount));
        list.performItemClick(null, 1, 1);
        assertEquals("3", text(counting, R.id.scanDetail_paperNum));
        view(counting, R.id.scanDetail_clean).performClick();
        assertEquals(0, rows(counting));
        // After clean the list is empty, and one scan shows 3 and -2 again, as in the first test,
        // so nothing counted before the clean is kept.
        type(counting, "STD200009");
        assertEquals("3", text(counting, R.id.scanDetail_paperNum));
        assertEquals("-2", text(counting, R.id.scanDetail_diffNum));
    }

    @Test
    public void submittingNothingSaysSoAndSendsNothing() {
        ScanDetailActivity counting = openCounting("20002");
        view(counting, R.id.scanDetail_submit).performClick();
        // Submitting with no counts only shows a toast asking for goods to be scanned, and the
        // screen stays open.
        assertEquals("请扫入商品", lastToast());
        assertFalse(counting.isFinishing());
    }

    @Test
    public void submittedCountsAreGroupedBySku() {
        ScanDetailActivity counting = openCounting("20001");
        // Two scans of the same SKU are sent under that one SKU and end on a single server line.
        type(counting, "STD200001");
        type(counting, "STD200002");
        type(counting, "STD200001");
        view(counting, R.id.scanDetail_submit).performClick();
        waitFor(counting::isFinishing);
        assertEquals("3", line("20001", "200001", "paperNum"));
        assertEquals("1", line("20001", "200002", "paperNum"));
        // A line that was not scanned keeps a paper count of 0 on the server.
        assertTrue(line("20001", "200005", "paperNum").equals("0"));
    }
}
