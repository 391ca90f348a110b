/*
 * Covers counting on the offline bill screens and the camera scanner that feeds it. Setup
 * downloads goods and outbound bills and waits for 30 goods and 15 type-20 bills. openCounting
 * goes through the detail's scan button and starts the intent it sent, so counting gets the same
 * extras the app passes. Codes go in through type() or the scanner's handleDecode. Outcomes are
 * read from the last sound played, the on-screen counters, and the lines and scan records DBApi
 * stores.
 */
package com.dalmetor.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmetor.pda.activity.offline.ScanOfflineDetailActivity;
import com.dalmetor.pda.activity.offline.StockOfflineDetailActivity;
import com.dalmetor.pda.entity.db.BillGoodsDb;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.zxing.ScanOfflineActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Offline counting (ScanOfflineDetailActivity) and camera scanning (ScanOfflineActivity). */
public class OfflineCountingTest extends PdaTestSupport {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logInAndDownload() {
        login();
        service.downLoadGoods();
        service.downLoadStockOut();
        waitFor(() -> DBApi.getGoodsTotal(app) == 30 && DBApi.getBillTotal(app, 20, "") == 15);
    }

    /** Opens counting the way the offline bill detail's scan does. */
    private ScanOfflineDetailActivity openCounting(String billId) {
        StockOfflineDetailActivity detail = start(StockOfflineDetailActivity.class,
                intent(StockOfflineDetailActivity.class).putExtra("billId", billId).putExtra("billType", 20));
        view(detail, R.id.offlineWarehouseDetail_scan).performClick();
        // Starts the exact intent the detail sent, not one built by hand.
        return start(ScanOfflineDetailActivity.class, nextStarted());
    }

    private static void type(ScanOfflineDetailActivity counting, String code) {
        EditText codeText = view(counting, R.id.scanOfflineDetail_code);
        codeText.setText(code);
        // Submits with IME_ACTION_DONE, the action the code field reacts to in these tests.
        codeText.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Clicks as a person would, after the screen's quick-click guard has passed. */
    private static void click(ScanOfflineDetailActivity counting, int id) {
        try {
            Thread.sleep(1150);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of clicking early.
            throw new AssertionError(e);
        }
        view(counting, id).performClick();
    }

    private BillGoodsDb line(String billId, String skuId) {
        for (BillGoodsDb line : DBApi.getBillGoodsList(app, billId)) {
            if (line.getSkuId().equals(skuId)) {
                return line;
            }
        }
        // Null when the bill has no line for the SKU, so an assertion on the result then fails
        // with a NullPointerException.
        return null;
    }

    @Test
    public void countingOnABillIsSavedAndShownAgain() {
        ScanOfflineDetailActivity counting = openCounting("20002");
        // The code belongs to SKU 200009, whose paper count goes from 2 to 3. Its bill count is 5,
        // so the difference is 3 - 5 = -2; the hand-made test shows difference = paper - bill.
        type(counting, "6920260000009");
        assertEquals(R.raw.success, lastSound());
        assertEquals("3", text(counting, R.id.scanOfflineDetail_paperNum));
        assertEquals("-2", text(counting, R.id.scanOfflineDetail_diffNum));
        click(counting, R.id.scanOfflineDetail_submit);
        assertTrue(counting.isFinishing());
        assertEquals("3", line("20002", "200009").getPaperNum());
        assertEquals("7", DBApi.getBill(app, "20002").getPaperNum());
        assertEquals("-2", DBApi.getBill(app, "20002").getDiffNum());

        ScanOfflineDetailActivity again = openCounting("20002");
        // The saved scan comes back as one row when counting is reopened on the same bill.
        assertEquals(1, ((ListView) view(again, R.id.scanOfflineDetail_listView)).getCount());
    }

    @Test
    public void aCompleteLineANewSkuAndAnUnknownCodeAreNotCounted() {
        ScanOfflineDetailActivity counting = openCounting("20002");
        type(counting, "STD200010");
        assertEquals(R.raw.beyond, lastSound());
        assertEquals("4", text(counting, R.id.scanOfflineDetail_paperNum));
        // A SKU that is not on the bill plays the no sound, and a code matching no goods plays the
        // error sound; none of the three scans adds a row.
        type(counting, "STD200001");
        assertEquals(R.raw.no, lastSound());
        type(counting, "NO-SUCH-CODE");
        assertEquals(R.raw.error, lastSound());
        assertEquals(0, ((ListView) view(counting, R.id.scanOfflineDetail_listView)).getCount());
        assertEquals(View.VISIBLE, view(counting, R.id.scanOfflineDetail_emptyLayout).getVisibility());
    }

    @Test
    public void aHandMadeBillGetsNewLinesThatAreSavedAndShownAgain() {
        // Bill 20007 is hand-made, so its info panel is hidden and any known SKU gets a line.
        ScanOfflineDetailActivity counting = openCounting("20007");
        assertEquals(View.GONE, view(counting, R.id.scanOfflineDetail_billInfo).getVisibility());
        type(counting, "STD200001");
        // This code and STD200001 both resolve to SKU 200001, so that line ends at paper 2.
        type(counting, "A1001-WH-S");
        type(counting, "STD200002");
        click(counting, R.id.scanOfflineDetail_submit);
        // A line added by scanning has bill count 0, so its difference is 2 - 0 = 2.
        BillGoodsDb added = line("20007", "200001");
        assertEquals("0", added.getBillNum());
        assertEquals("2", added.getPaperNum());
        assertEquals("2", added.getDiffNum());
        assertEquals("1", line("20007", "200002").getPaperNum());

        ScanOfflineDetailActivity again = openCounting("20007");
        // Reopened counting shows one row per scanned code (three), while the detail shows one
        // line per SKU (two).
        assertEquals(3, ((ListView) view(again, R.id.scanOfflineDetail_listView)).getCount());
        StockOfflineDetailActivity detail = start(StockOfflineDetailActivity.class,
                intent(StockOfflineDetailActivity.class).putExtra("billId", "20007").putExtra("billType", 20));
        assertEquals(2, ((ListView) view(detail, R.id.offlineWarehouseDetail_listView)).getCount());
    }

    @Test
    public void cameraCodesAreCountedWhileScanningGoesOn() {
        ScanOfflineDetailActivity counting = openCounting("20002");
        // Counting starts the camera for a result; ScanOfflineActivity posts each decode on
        // EventBus, and counting applies it while the scanner is still open.
        click(counting, R.id.scanOfflineDetail_scan);
        Intent camera = shadowOf(counting).getNextStartedActivityForResult().intent;
        ScanOfflineActivity scanner = start(ScanOfflineActivity.class, camera);
        // Two decodes of the 200009 code raise its paper count from 2 to 4 and add two rows.
        scanner.handleDecode(new Result("STD200009", null, null, BarcodeFormat.CODE_128), null, 1f);
        scanner.handleDecode(new Result("STD200009", null, null, BarcodeFormat.CODE_128), null, 1f);
        assertEquals("4", text(counting, R.id.scanOfflineDetail_paperNum));
        assertEquals(2, ((ListView) view(counting, R.id.scanOfflineDetail_listView)).getCount());
        // Back only finishes the scanner, which has already posted every code.
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void deleteAndCleanUndoTheirCounts() {
        ScanOfflineDetailActivity counting = openCounting("20001");
        // Bill 20001: 200001 is scanned twice and 200002 once, giving three rows.
        type(counting, "STD200001");
        type(counting, "STD200001");
        type(counting, "STD200002");
        ListView list = view(counting, R.id.scanOfflineDetail_listView);
        // Selects row 1 before delete, so the delete acts on that row only.
        list.performItemClick(null, 1, 1);
        click(counting, R.id.scanOfflineDetail_delete);
        assertEquals(2, list.getCount());
        assertEquals("2", text(counting, R.id.scanOfflineDetail_paperNum));
        // Clean empties the list; after submit the counts read 1 and 0 and no scan records remain
        // for the bill.
        click(counting, R.id.scanOfflineDetail_clean);
        assertEquals(0, list.getCount());
        click(counting, R.id.scanOfflineDetail_submit);
        assertEquals("1", line("20001", "200001").getPaperNum());
        assertEquals("0", line("20001", "200002").getPaperNum());
        assertEquals(0, DBApi.getScanDbs(app, "20001").size());
    }

    @Test
    public void cancelSavesNothing() {
        ScanOfflineDetailActivity counting = openCounting("20002");
        type(counting, "STD200009");
        click(counting, R.id.scanOfflineDetail_cancel);
        assertTrue(counting.isFinishing());
        assertEquals("2", line("20002", "200009").getPaperNum());
        assertEquals(0, DBApi.getScanDbs(app, "20002").size());
    }
}
