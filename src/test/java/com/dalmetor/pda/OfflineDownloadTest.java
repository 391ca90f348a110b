/*
 * Exercises the offline download screen, its service, and the goods update that runs when home
 * resumes. Each test logs in, starts a download from a row, and polls that row's state in
 * SharedPreferences ("goodsDownloadState", "out_download_state", "in_download_state") until it
 * equals the activity's finish or error constant. It then checks the database counts and the row's
 * progress, state and count views. Outbound bills are stored as type 20 and inbound ones as type
 * 30.
 */
package com.dalmetor.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.dalmetor.pda.activity.offline.DownLoadOfflineDataActivity;
import com.dalmetor.pda.activity.offline.HomeActivity;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The offline download screen with its service, and the incremental goods update. */
public class OfflineDownloadTest extends PdaTestSupport {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        login();
    }

    private DownLoadOfflineDataActivity openDownload() {
        DownLoadOfflineDataActivity screen = start(DownLoadOfflineDataActivity.class, intent(DownLoadOfflineDataActivity.class));
        waitFor(() -> true);
        return screen;
    }

    private int state(String key) {
        // Reads a row state, giving -1 when the key has never been written.
        return SharedPreferencesUtil.getIntValues(app, key, -1);
    }

    @Test
    public void goodsDownloadFillsTheGoodsTableAndShowsTheCount() {
        DownLoadOfflineDataActivity screen = openDownload();
        view(screen, R.id.offline_goods_downLoad).performClick();
        assertEquals(View.VISIBLE, view(screen, R.id.offline_goods_progress).getVisibility());
        waitFor(() -> state("goodsDownloadState") == DownLoadOfflineDataActivity.DOWNLOAD_STATE_FINISH);
        assertEquals(30, DBApi.getGoodsTotal(app));
        assertEquals(View.GONE, view(screen, R.id.offline_goods_progress).getVisibility());
        assertEquals(View.VISIBLE, view(screen, R.id.offline_goods_state).getVisibility());
        assertTrue(text(screen, R.id.offline_goods_count).contains("30"));

        DownLoadOfflineDataActivity again = openDownload();
        assertEquals(View.VISIBLE, view(again, R.id.offline_goods_count).getVisibility());
        assertTrue(text(again, R.id.offline_goods_count).contains("30"));
    }

    private void downloadOutbound(DownLoadOfflineDataActivity screen) {
        // The stored state is overwritten before the click, so the wait below has to see this run
        // write the finish value.
        SharedPreferencesUtil.put(app, "out_download_state", 0);
        view(screen, R.id.offline_out_downLoad).performClick();
        waitFor(() -> state("out_download_state") == DownLoadOfflineDataActivity.DOWNLOAD_STATE_FINISH);
    }

    @Test
    public void outboundDownloadStoresEveryOpenBillOfAllFourSources() {
        DownLoadOfflineDataActivity screen = openDownload();
        downloadOutbound(screen);
        // Outbound fills type 20 only: 15 bills including 20017, and bill 20001 with its three
        // lines; the row's count text shows 15.
        assertEquals(15, DBApi.getBillTotal(app, 20, ""));
        assertEquals(0, DBApi.getBillTotal(app, 30, ""));
        assertNotNull(DBApi.getBill(app, "20017"));
        assertEquals(3, DBApi.getBillGoodsList(app, "20001").size());
        assertTrue(text(screen, R.id.offline_out_count).contains("15"));
    }

    @Test
    public void aSourceWithNoOpenBillsDoesNotStopEitherDownload() {
        // Submitting 20013 and 30006 on the server leaves one source of each direction with fewer
        // open bills; both downloads still finish, with 14 outbound and 6 inbound bills.
        submitOnServer("20013");
        submitOnServer("30006");
        DownLoadOfflineDataActivity screen = openDownload();
        downloadOutbound(screen);
        assertEquals(14, DBApi.getBillTotal(app, 20, ""));
        view(screen, R.id.offline_in_downLoad).performClick();
        waitFor(() -> state("in_download_state") == DownLoadOfflineDataActivity.DOWNLOAD_STATE_FINISH);
        assertEquals(6, DBApi.getBillTotal(app, 30, ""));
    }

    @Test
    public void aFailingServerMarksTheRowFailed() {
        DownLoadOfflineDataActivity screen = openDownload();
        // With the server down the inbound row ends in the error state: state view shown, count
        // and progress hidden.
        server.setDown(true);
        view(screen, R.id.offline_in_downLoad).performClick();
        waitFor(() -> state("in_download_state") == DownLoadOfflineDataActivity.DOWNLOAD_STATE_ERR);
        assertEquals(View.VISIBLE, view(screen, R.id.offline_in_state).getVisibility());
        assertEquals(View.GONE, view(screen, R.id.offline_in_count).getVisibility());
        assertEquals(View.GONE, view(screen, R.id.offline_in_progress).getVisibility());
    }

    @Test
    public void aBillTheServerNoLongerSendsIsRemovedWithItsLines() {
        DownLoadOfflineDataActivity screen = openDownload();
        downloadOutbound(screen);
        // A second download after 20001 is submitted on the server deletes that bill and its lines
        // locally, taking the total from 15 to 14.
        submitOnServer("20001");
        downloadOutbound(screen);
        assertNull(DBApi.getBill(app, "20001"));
        assertEquals(0, DBApi.getBillGoodsList(app, "20001").size());
        assertEquals(14, DBApi.getBillTotal(app, 20, ""));
    }

    @Test
    public void homeResumeFetchesTheGoodsChangedSinceTheLastFullDownload() {
        service.downLoadGoods();
        // A full goods download records a positive value under "goods_load_finish_data", which the
        // resume update starts from.
        waitFor(() -> SharedPreferencesUtil.getLongValues(app, "goods_load_finish_data") > 0);
        server.updateSku("200003", "新款T恤");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent(HomeActivity.class)).setup();
        waitFor(() -> true);
        // setup() already resumed once; pause then resume triggers the fetch after the SKU change,
        // and the title changes in place while the goods count stays at 30.
        home.pause().resume();
        waitFor(() -> "新款T恤".equals(DBApi.getGoodsWithId(app, "200003").getTitle()));
        assertEquals(30, DBApi.getGoodsTotal(app));
    }
}
