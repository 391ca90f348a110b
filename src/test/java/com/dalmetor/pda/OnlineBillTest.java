/*
 * Robolectric tests that drive the bill list, the main menu, the new-bill screen and the bill
 * detail against the in-memory server, which the support class starts fresh for each test, after
 * logging in through the login screen. The server answers requests on its own threads. So each
 * step that loads data is followed by waitFor or waitForAnswer, which idle the main looper until
 * the expected rows or toast appear or the loading dialog closes. Results are read from the views,
 * from the intents the activities start, and from the bill as the server holds it after a submit.
 */
package com.dalmetor.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmetor.pda.activity.AddBillActivity;
import com.dalmetor.pda.activity.MainActivity;
import com.dalmetor.pda.activity.StockOutWarehouseActivity;
import com.dalmetor.pda.activity.StockOutWarehouseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

/** Online bill list, main menu, bill source, detail and submit. */
public class OnlineBillTest extends PdaTestSupport {

    @Before
    public void logIn() {
        login();
    }

    /**
     * Counts only bill rows. The list carries a footer view, which holds the end-of-list message
     * checked below and which getCount includes.
     */
    static int rows(ListView listView) {
        return listView.getCount() - listView.getFooterViewsCount();
    }

    /**
     * Starts the list with the given bill type and returns only once the first page has arrived,
     * because rows load asynchronously. The main menu test shows that 20 is the outbound list and
     * 30 the inbound one.
     */
    private StockOutWarehouseActivity openList(int billType) {
        StockOutWarehouseActivity list = start(StockOutWarehouseActivity.class,
                intent(StockOutWarehouseActivity.class).putExtra("billType", billType));
        waitFor(() -> rows(list.myListView) > 0);
        return list;
    }

    @Test
    public void listPagesOnScrollingToTheEnd() {
        StockOutWarehouseActivity list = openList(20);
        assertEquals(10, rows(list.myListView));
        assertEquals("出库单", list.titleView.getText().toString());
        // Selecting row 9, the last of the ten loaded, scrolls to the end and requests the next
        // page. The total rising to 18 means that page brought 8 more rows.
        list.myListView.setSelection(9);
        waitFor(() -> rows(list.myListView) == 18);
        TextView footerMsg = list.myListView.findViewById(R.id.listViewFooter_msg);
        // After the short second page, the footer shows its end-of-list text.
        assertEquals("已经到最底部啦~", footerMsg.getText().toString());
    }

    @Test
    public void aRefreshAtTheEndOfTheListReplacesIt() {
        StockOutWarehouseActivity list = openList(20);
        // The spinner is set as a swipe would set it, and the selection at the end puts a
        // next-page load next to the refresh.
        list.swipeRefreshLayout.setRefreshing(true);
        list.myListView.setSelection(9);
        list.onRefresh();
        waitFor(() -> !list.swipeRefreshLayout.isRefreshing());
        // A stopped spinner does not mean every request is done, so the test also waits for the
        // loading dialog to close before counting.
        waitForAnswer();
        // The list has ten rows, not 18, because the refresh replaced the list with the first page
        // instead of appending to it.
        assertEquals(10, rows(list.myListView));
    }

    @Test
    public void aFailedLoadCanBeRetriedAndAFailedRefreshStopsTheSpinner() {
        StockOutWarehouseActivity list = openList(20);
        // While down, the server answers every request with HTTP 503, so the next-page load fails
        // and the request-failed toast appears.
        server.setDown(true);
        list.myListView.setSelection(9);
        waitFor(() -> "请求失败，请稍后再试...".equals(lastToast()));
        server.setDown(false);
        // Going back to the top and then to the end again scrolls to the end afresh, which retries
        // the load now that the server is up. A waitFor whose condition is always true just idles
        // the main looper once in between.
        list.myListView.setSelection(0);
        waitFor(() -> true);
        list.myListView.setSelection(9);
        waitFor(() -> rows(list.myListView) == 18);

        // A refresh that fails must still stop the spinner; otherwise the waitFor ends in a
        // timed-out assertion.
        server.setDown(true);
        list.swipeRefreshLayout.setRefreshing(true);
        list.onRefresh();
        waitFor(() -> !list.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void searchFiltersAndClearReloadsEverything() {
        StockOutWarehouseActivity list = openList(20);
        EditText search = view(list, R.id.stockOutWarehouse_searchEt);
        // Typing any text shows the clear button, but the search is sent only on the keyboard's
        // search action.
        search.setText("CK20260302");
        assertEquals(View.VISIBLE, view(list, R.id.stockOutWarehouse_search_clear).getVisibility());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The server keeps the bills whose code contains the typed text, which leaves 6 here.
        waitFor(() -> rows(list.myListView) == 6);
        // Clearing empties the field, hides the cancel button and reloads the unfiltered first
        // page of 10.
        view(list, R.id.stockOutWarehouse_search_clear).performClick();
        waitFor(() -> rows(list.myListView) == 10);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, view(list, R.id.stockOutWarehouse_search_cancel).getVisibility());
    }

    @Test
    public void aTapOpensTheDetailAndAddOpensANewBill() {
        StockOutWarehouseActivity list = openList(30);
        // A click on position 0 opens the first bill. The detail intent carries the list's bill
        // type and the bill id, and the inbound bill ids here begin with 300.
        list.myListView.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(StockOutWarehouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(30, detail.getIntExtra("billType", 0));
        assertTrue(detail.getStringExtra("billId").startsWith("300"));
        // The header's add button opens a new bill of the same type as the list.
        view(list, R.id.header_add).performClick();
        Intent add = nextStarted();
        assertEquals(AddBillActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(30, add.getIntExtra("billType", 0));
    }

    @Test
    public void mainMenuOpensInboundAndOutboundLists() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // Each menu item starts the list with its bill type: 30 for inbound stock and 20 for
        // outbound.
        view(main, R.id.stock_warehousing).performClick();
        assertEquals(30, nextStarted().getIntExtra("billType", 0));
        view(main, R.id.stock_outWarehouse).performClick();
        Intent out = nextStarted();
        assertEquals(StockOutWarehouseActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(20, out.getIntExtra("billType", 0));
    }

    @Test
    public void billSourcePopupListsTheTypesSourcesAndShowsThePick() {
        AddBillActivity inbound = start(AddBillActivity.class, intent(AddBillActivity.class).putExtra("billType", 30));
        // For an inbound bill a source is already chosen when the screen opens, so its name shows
        // without any pick.
        assertEquals("采购入库单", ((TextView) view(inbound, R.id.addBill_billSource_text)).getText().toString());

        AddBillActivity outbound = start(AddBillActivity.class, intent(AddBillActivity.class).putExtra("billType", 20));
        view(outbound, R.id.addBill_billSource).performClick();
        // The popup cannot be reached through the activity, so it is taken from the application
        // shadow, which records the latest popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView sources = popup.getContentView().findViewById(R.id.dialogBillSource_listView);
        assertEquals(4, sources.getCount());
        // Picking position 2 of the four outbound sources writes its name into the source field
        // and closes the popup.
        sources.performItemClick(null, 2, 2);
        assertEquals("采购出库单", ((TextView) view(outbound, R.id.addBill_billSource_text)).getText().toString());
        assertFalse(popup.isShowing());
    }

    private StockOutWarehouseDetailActivity openDetail(String billId, int billType) {
        StockOutWarehouseDetailActivity detail = start(StockOutWarehouseDetailActivity.class,
                intent(StockOutWarehouseDetailActivity.class).putExtra("billId", billId).putExtra("billType", billType));
        // A bill can come with no lines, so the detail also counts as loaded once the bill code is
        // filled in.
        ListView lines = view(detail, R.id.outWarehouseDetail_listView);
        waitFor(() -> lines.getCount() > 0 || ((TextView) view(detail, R.id.outWarehouseDetail_billCode)).length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheBillAndTogglesItsInfoPanel() {
        StockOutWarehouseDetailActivity detail = openDetail("20001", 20);
        assertEquals(3, ((ListView) view(detail, R.id.outWarehouseDetail_listView)).getCount());
        assertEquals("CK20260301001", ((TextView) view(detail, R.id.outWarehouseDetail_billCode)).getText().toString());
        assertEquals("下游单号:", ((TextView) view(detail, R.id.outWarehouseDetail_relationBillCode_Text)).getText().toString());
        // An outbound bill (type 20) shows the outbound layout and hides the inbound one. This
        // bill is still open, so submit is enabled.
        assertEquals(View.VISIBLE, view(detail, R.id.outWarehouseDetail_outLayout).getVisibility());
        assertEquals(View.GONE, view(detail, R.id.outWarehouseDetail_inLayout).getVisibility());
        assertTrue(view(detail, R.id.outWarehouseDetail_submit).isEnabled());
        View info = view(detail, R.id.outWarehouseDetail_billInfo);
        // The info panel starts hidden, and each tap on its label flips its visibility.
        view(detail, R.id.outWarehouseDetail_billInfo_Text).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        view(detail, R.id.outWarehouseDetail_billInfo_Text).performClick();
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void aBillNotInStateOneCannotBeScannedOrSubmitted() {
        StockOutWarehouseDetailActivity detail = openDetail("30002", 30);
        assertEquals(View.VISIBLE, view(detail, R.id.outWarehouseDetail_inLayout).getVisibility());
        // The server submits only bills in state 1. For this bill the detail disables both scan
        // and submit, and dims submit by dropping its background alpha below 100.
        assertFalse(view(detail, R.id.outWarehouseDetail_submit).isEnabled());
        assertFalse(view(detail, R.id.outWarehouseDetail_scan).isEnabled());
        assertTrue(view(detail, R.id.outWarehouseDetail_submit).getBackground().getAlpha() < 100);
    }

    @Test
    public void submitAsksAReasonOfAtMost200CharactersWhenLinesDiffer() {
        StockOutWarehouseDetailActivity detail = openDetail("20001", 20);
        view(detail, R.id.outWarehouseDetail_submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's own view is the reason field.
        EditText reason = (EditText) shadowOf(dialog).getView();
        // Builds a string of 201 'x' characters, one more than the limit, by replacing every zero
        // char of a new array.
        reason.setText(new String(new char[201]).replace('\0', 'x'));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "最多可输入200字".equals(lastToast()));
        // The over-long reason is never sent, so the server still holds the bill in state 1.
        assertEquals(1, server.bill("20001").getAsJsonObject("wmsBillAtom").get("billState").getAsInt());

        // Submit opens a new dialog, which is again taken as the latest one.
        view(detail, R.id.outWarehouseDetail_submit).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("少一件");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's submit sets the state to 5 and stores the reason, and the detail finishes
        // once that answer arrives.
        waitFor(detail::isFinishing);
        assertEquals(5, server.bill("20001").getAsJsonObject("wmsBillAtom").get("billState").getAsInt());
        assertEquals("少一件", server.bill("20001").getAsJsonObject("wmsBillAtom").get("diffReason").getAsString());
    }

    @Test
    public void aBillWithoutDifferencesIsSubmittedStraightAway() {
        // This bill has no line differences, so no reason is asked for and the submit is sent at
        // once.
        StockOutWarehouseDetailActivity detail = openDetail("20007", 20);
        view(detail, R.id.outWarehouseDetail_submit).performClick();
        waitFor(detail::isFinishing);
        assertEquals(5, server.bill("20007").getAsJsonObject("wmsBillAtom").get("billState").getAsInt());
    }
}
