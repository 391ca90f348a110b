/*
 * Covers the offline screens for outbound bills (type 20) that the download service stores: list
 * paging, search, detail, difference detail and submit. Before each test the user logs in and the
 * outbound download runs, with a wait until 15 bills of type 20 are stored. Every test therefore
 * starts from the same set, and ids such as "20001" name bills in it. Results are checked in the
 * views, in DBApi and in the test server's copy of a bill.
 */
package com.dalmetor.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmetor.pda.activity.offline.DiffDetailActivity;
import com.dalmetor.pda.activity.offline.ScanOfflineDetailActivity;
import com.dalmetor.pda.activity.offline.StockOfflineActivity;
import com.dalmetor.pda.activity.offline.StockOfflineDetailActivity;
import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.entity.db.BillGoodsDb;
import com.dalmetor.pda.utils.DBApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Offline bill list, detail, difference detail, sync and submit, on bills the download stored. */
public class OfflineBillTest extends PdaTestSupport {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logInAndDownload() {
        login();
        service.downLoadStockOut();
        // The download is asynchronous; without this wait a test could open the list on a partly
        // filled table.
        waitFor(() -> DBApi.getBillTotal(app, 20, "") == 15);
    }

    private StockOfflineActivity openList() {
        StockOfflineActivity list = start(StockOfflineActivity.class, intent(StockOfflineActivity.class).putExtra("billType", 20));
        // The list loads asynchronously; the wait holds until the first page has rows.
        waitFor(() -> OnlineBillTest.rows(list.myListView) > 0);
        return list;
    }

    @Test
    public void listShowsTheTypesBillsNewestFirstInPagesAndOpensOne() {
        StockOfflineActivity list = openList();
        // Pages hold ten bills: 15 stored show ten first, and selecting row index 9 loads the
        // other five, after which the footer shows its end-of-list text.
        assertEquals(10, OnlineBillTest.rows(list.myListView));
        list.myListView.setSelection(9);
        waitFor(() -> OnlineBillTest.rows(list.myListView) == 15);
        assertEquals("已经到最底部啦~", ((TextView) list.myListView.findViewById(R.id.listViewFooter_msg)).getText().toString());
        // createDate strings are compared lexically, so each of the 14 adjacent pairs must have
        // the upper row's date not earlier than the lower's.
        for (int i = 1; i < 15; i++) {
            String newer = ((BillDb) list.myListView.getItemAtPosition(i - 1)).getCreateDate();
            assertTrue(newer.compareTo(((BillDb) list.myListView.getItemAtPosition(i)).getCreateDate()) >= 0);
        }
        // Refresh goes back to a single page of ten; clicking row 0 then opens its detail with
        // that bill's id and type 20.
        list.onRefresh();
        waitFor(() -> OnlineBillTest.rows(list.myListView) == 10);
        list.myListView.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(StockOfflineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((BillDb) list.myListView.getItemAtPosition(0)).getBillId(), detail.getStringExtra("billId"));
        assertEquals(20, detail.getIntExtra("billType", 0));
    }

    @Test
    public void aRefreshAtTheEndOfTheListReplacesIt() {
        StockOfflineActivity list = openList();
        // A refresh is started while the last row of the page is selected, so a page load and a
        // refresh can overlap; after the refresh ends the list must hold exactly one page.
        list.swipeRefreshLayout.setRefreshing(true);
        list.myListView.setSelection(9);
        list.onRefresh();
        waitFor(() -> !list.swipeRefreshLayout.isRefreshing());
        waitFor(() -> true);
        assertEquals(10, OnlineBillTest.rows(list.myListView));
    }

    @Test
    public void searchHighlightsTheMatchAndClearShowsAllAgain() {
        StockOfflineActivity list = openList();
        EditText search = view(list, R.id.stockOffline_searchEt);
        // Five bills match the fragment, and each row splits the bill code so the matched part
        // sits in its own view: "CK2026" before it, "0302" in the keyword view.
        search.setText("0302");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> OnlineBillTest.rows(list.myListView) == 5);
        View row = list.myListView.getAdapter().getView(0, null, list.myListView);
        assertEquals("CK2026", ((TextView) row.findViewById(R.id.item_billCode_left)).getText().toString());
        assertEquals("0302", ((TextView) row.findViewById(R.id.item_billCode_keyword)).getText().toString());
        // Cancel brings back the first page of ten, empties each row's keyword part and hides the
        // clear button.
        view(list, R.id.stockOffline_search_cancel).performClick();
        waitFor(() -> OnlineBillTest.rows(list.myListView) == 10);
        row = list.myListView.getAdapter().getView(0, null, list.myListView);
        assertEquals("", ((TextView) row.findViewById(R.id.item_billCode_keyword)).getText().toString());
        assertEquals(View.GONE, view(list, R.id.stockOffline_search_clear).getVisibility());
    }

    private StockOfflineDetailActivity openDetail(String billId) {
        return start(StockOfflineDetailActivity.class,
                intent(StockOfflineDetailActivity.class).putExtra("billId", billId).putExtra("billType", 20));
    }

    @Test
    public void detailShowsTheBillAndOpensItsPanelDifferencesAndScanning() {
        // Bill 20001 has three lines. The info panel goes VISIBLE and back to GONE, the difference
        // button opens DiffDetailActivity with the bill id, and scan opens counting with
        // isHandWork false.
        StockOfflineDetailActivity detail = openDetail("20001");
        assertEquals("CK20260301001", text(detail, R.id.offlineWarehouseDetail_billCode));
        assertEquals(3, ((ListView) view(detail, R.id.offlineWarehouseDetail_listView)).getCount());
        View info = view(detail, R.id.offlineWarehouseDetail_billInfo);
        view(detail, R.id.offlineWarehouseDetail_billInfo_Text).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        view(detail, R.id.offlineWarehouseDetail_billInfo_close).performClick();
        assertEquals(View.GONE, info.getVisibility());
        view(detail, R.id.offlineWarehouseDetail_diffDetail).performClick();
        Intent diff = nextStarted();
        assertEquals(DiffDetailActivity.class.getName(), diff.getComponent().getClassName());
        assertEquals("20001", diff.getStringExtra("billId"));
        view(detail, R.id.offlineWarehouseDetail_scan).performClick();
        Intent scan = nextStarted();
        assertEquals(ScanOfflineDetailActivity.class.getName(), scan.getComponent().getClassName());
        // The default is true, so the assertion also fails if the extra is missing.
        assertFalse(scan.getBooleanExtra("isHandWork", true));
    }

    @Test
    public void handMadeAndClosedBillsShowLess() {
        // Hand-made bill 20008 hides both the difference button and the difference count.
        StockOfflineDetailActivity handMade = openDetail("20008");
        assertEquals(View.GONE, view(handMade, R.id.offlineWarehouseDetail_diffDetail).getVisibility());
        assertEquals(View.GONE, view(handMade, R.id.offlineWarehouseDetail_diffNum).getVisibility());
        // On bill 20009 submit and scan are disabled, and scan is dimmed to alpha 0.3.
        StockOfflineDetailActivity pending = openDetail("20009");
        assertFalse(view(pending, R.id.offlineWarehouseDetail_submit).isEnabled());
        assertFalse(view(pending, R.id.offlineWarehouseDetail_scan).isEnabled());
        assertEquals(0.3f, view(pending, R.id.offlineWarehouseDetail_scan).getAlpha(), 0.01f);
    }

    @Test
    public void differenceDetailListsOnlyLinesThatDiffer() {
        DiffDetailActivity diff = start(DiffDetailActivity.class,
                intent(DiffDetailActivity.class).putExtra("billId", "20002").putExtra("billType", 20));
        ListView lines = view(diff, R.id.diffDetail_listView);
        // Of bill 20002's lines only SKU 200009 differs, so the difference list holds that single
        // line.
        assertEquals(1, lines.getCount());
        assertEquals("200009", ((BillGoodsDb) lines.getItemAtPosition(0)).getSkuId());
    }

    @Test
    public void goingBackSendsTheCurrentCounts() {
        // The count is changed directly in the database, without the counting screen; going back
        // from the detail must still send it.
        List<BillGoodsDb> lines = DBApi.getBillGoodsList(app, "20002");
        lines.get(0).setPaperNum("4");
        DBApi.saveBillInfoDb(app, "20002", lines, new ArrayList<>(), 8, -1);
        StockOfflineDetailActivity detail = openDetail("20002");
        detail.onBackPressed();
        // The wait reads paperNum back through the three-argument line helper until it is "4", and
        // the detail has finished.
        waitFor(() -> "4".equals(line("20002", lines.get(0).getSkuId(), "paperNum")));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void submitAsksAReasonOf1To200CharactersSyncsSubmitsAndDeletesTheBill() {
        StockOfflineDetailActivity detail = openDetail("20001");
        view(detail, R.id.offlineWarehouseDetail_submit).performClick();
        // Reason checks run in order: empty, then longer than 200 characters. 201 'x' characters,
        // built by replacing the nulls of a fresh char array, trip the second, and the dialog
        // stays open after both.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText reason = dialog.findViewById(R.id.diffDialog_reason);
        dialog.findViewById(R.id.diffDialog_submit).performClick();
        assertEquals("请输入差异原因", lastToast());
        reason.setText(new String(new char[201]).replace('\0', 'x'));
        dialog.findViewById(R.id.diffDialog_submit).performClick();
        assertEquals("最多可输入200字", lastToast());
        assertTrue(dialog.isShowing());
        reason.setText("破损");
        dialog.findViewById(R.id.diffDialog_submit).performClick();
        waitFor(detail::isFinishing);
        // After a valid reason the server's copy holds state 5 and that reason, and the local bill
        // is deleted.
        assertEquals(5, server.bill("20001").getAsJsonObject("wmsBillAtom").get("billState").getAsInt());
        assertEquals("破损", server.bill("20001").getAsJsonObject("wmsBillAtom").get("diffReason").getAsString());
        assertNull(DBApi.getBill(app, "20001"));
    }

    @Test
    public void aHandMadeOutboundBillIsSubmittedWithoutAReason() {
        // For the hand-made bill the submit click goes out without any reason dialog.
        StockOfflineDetailActivity detail = openDetail("20008");
        view(detail, R.id.offlineWarehouseDetail_submit).performClick();
        waitFor(detail::isFinishing);
        assertEquals(5, server.bill("20008").getAsJsonObject("wmsBillAtom").get("billState").getAsInt());
    }

    @Test
    public void aBillWithoutLinesOrRefusedByTheServerStaysWithAMessage() {
        // Bill 20007 has no lines, so submit stops at a local alert and the screen stays open.
        StockOfflineDetailActivity empty = openDetail("20007");
        view(empty, R.id.offlineWarehouseDetail_submit).performClick();
        assertEquals("请添加需要提交的商品", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(empty.isFinishing());

        // Once bill 20002 is submitted on the server, the app's submit is refused: the alert shows
        // the server's message, the screen stays open and the local bill is kept.
        submitOnServer("20002");
        StockOfflineDetailActivity refused = openDetail("20002");
        refused.findViewById(R.id.offlineWarehouseDetail_submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.diffDialog_reason)).setText("原因");
        dialog.findViewById(R.id.diffDialog_submit).performClick();
        waitFor(() -> "单据已提交或不可提交".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(refused.isFinishing());
        assertNotNull(DBApi.getBill(app, "20002"));
    }
}
