/*
 * Drives the login and home screens through PdaTestSupport and its test server, and checks what
 * each step leaves in SharedPreferences and which screen starts next. login(...) fills the form
 * and submits. nextStarted() reads the next started intent. waitFor polls until a condition holds,
 * so assertions after it see finished asynchronous work. Keys such as "isLogin", "brandId" and
 * "accountId" are the shared state these tests set up and read back.
 */
package com.dalmetor.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.dalmetor.pda.activity.LoginActivity;
import com.dalmetor.pda.activity.StockOutWarehouseActivity;
import com.dalmetor.pda.activity.offline.HomeActivity;
import com.dalmetor.pda.activity.offline.StockOfflineActivity;
import com.dalmetor.pda.entity.GoodsSkuBaseDto;
import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.utils.SharedPreferencesUtil;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, home, log out and session loss. */
public class AccountTest extends PdaTestSupport {
    /**
     * Application context for SharedPreferences and DBApi, so values read here are the ones the
     * activities wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void logInSavesTheAccountAndOpensHome() {
        // The account, role and storage ids asserted below come from the server's answer to this
        // login; "brandId" matches the typed company number, and "appkey" is only checked for
        // presence.
        LoginActivity login = login("13800000001", "1001", "123456");
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getBooleanValues(app, "isLogin"));
        assertEquals("5001", SharedPreferencesUtil.getStringValues(app, "accountId"));
        assertEquals("1001", SharedPreferencesUtil.getStringValues(app, "brandId"));
        assertEquals("8001", SharedPreferencesUtil.getStringValues(app, "roleId"));
        assertEquals("7001", SharedPreferencesUtil.getStringValues(app, "storageId"));
        assertNotNull(SharedPreferencesUtil.getStringValues(app, "appkey"));
    }

    @Test
    public void aSavedLoginGoesStraightHome() {
        // Only the flag is set: no account data and no server login, yet LoginActivity forwards to
        // home and finishes.
        SharedPreferencesUtil.put(app, "isLogin", true);
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void inputIsCheckedPhoneCompanyPasswordInThatOrder() {
        // Each call fixes the field that failed before, so the next rule is reached: a ten-digit
        // phone is rejected first, then an empty company number is reported ahead of the empty
        // password.
        login("1380000000", "1001", "123456");
        assertEquals("请输入正确的手机号！", lastToast());
        login("13800000001", "", "");
        assertEquals("企业编号不能为空！", lastToast());
        login("13800000001", "1001", "");
        assertEquals("密码不能为空！", lastToast());
        // None of the rejected attempts leaves a stored login.
        assertFalse(SharedPreferencesUtil.getBooleanValues(app, "isLogin"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        // The server rejects this password; its message is shown as a toast and the login screen
        // stays open.
        LoginActivity login = login("13800000001", "1001", "000000");
        assertFalse(login.isFinishing());
        assertTrue(ShadowToast.showedToast("账号或密码错误"));
        assertFalse(SharedPreferencesUtil.getBooleanValues(app, "isLogin"));
    }

    @Test
    public void anotherAccountOfTheSameCompanyClearsBillsButKeepsGoods() {
        // Preferences describe an earlier login of account "5002" in company "1001"; logging in as
        // another account of the same company must drop the stored bill but keep the goods row.
        SharedPreferencesUtil.put(app, "brandId", "1001");
        SharedPreferencesUtil.put(app, "accountId", "5002");
        BillDb bill = new BillDb();
        bill.setBillId("x");
        DBApi.insertBillList(Collections.singletonList(bill), app);
        GoodsSkuBaseDto sku = new GoodsSkuBaseDto();
        sku.setBrandSkuId("200001");
        DBApi.insertGoods(sku, app);
        login();
        assertEquals(null, DBApi.getBill(app, "x"));
        assertEquals(1, DBApi.getGoodsTotal(app));
    }

    @Test
    public void homeKeepsTheModeAndOpensTheListOfIt() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        // The switch starts checked; in that state the download entry is hidden and warehousing
        // opens the online list with billType 30.
        Switch modelSwitch = view(home, R.id.model_switch);
        assertTrue(modelSwitch.isChecked());
        assertEquals(View.INVISIBLE, view(home, R.id.downLoad_offlineData).getVisibility());
        view(home, R.id.stock_warehousing).performClick();
        Intent list = nextStarted();
        assertEquals(StockOutWarehouseActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(30, list.getIntExtra("billType", 0));

        // Unchecked, the download entry shows and outbound opens the offline list with billType
        // 20.
        modelSwitch.setChecked(false);
        assertEquals(View.VISIBLE, view(home, R.id.downLoad_offlineData).getVisibility());
        view(home, R.id.stock_outWarehouse).performClick();
        list = nextStarted();
        assertEquals(StockOfflineActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(20, list.getIntExtra("billType", 0));

        // A new HomeActivity comes up unchecked, so the mode is kept between screen instances.
        HomeActivity again = start(HomeActivity.class, intent(HomeActivity.class));
        assertFalse(((Switch) view(again, R.id.model_switch)).isChecked());
    }

    @Test
    public void logOutEndsTheLoginClosesScreensAndShowsLogin() {
        login();
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        view(home, R.id.logout).performClick();
        // Logout completes asynchronously, so the test waits for home to be finishing before
        // checking preferences.
        waitFor(home::isFinishing);
        assertFalse(SharedPreferencesUtil.getBooleanValues(app, "isLogin"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Every activity held in App.activityList must be finishing, not only home.
        assertTrue(App.activityList.stream().allMatch(a -> a.isFinishing()));
    }

    @Test
    public void aLoginFailureAnswerLogsOut() {
        // No login() runs in this test, so the server has no session and answers the list's first
        // request as a login failure, which logs the app out on its own.
        SharedPreferencesUtil.put(app, "isLogin", true);
        SharedPreferencesUtil.put(app, "accountId", "5001");
        StockOutWarehouseActivity list = start(StockOutWarehouseActivity.class, intent(StockOutWarehouseActivity.class));
        waitFor(list::isFinishing);
        assertFalse(SharedPreferencesUtil.getBooleanValues(app, "isLogin"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aKickoutTellsWhyThenLogsOut() {
        login();
        // The server ends account 5001's session; the list's next request gets that answer, shows
        // the reason toast and then logs out.
        server.kickOut("5001");
        StockOutWarehouseActivity list = start(StockOutWarehouseActivity.class, intent(StockOutWarehouseActivity.class));
        waitFor(list::isFinishing);
        assertTrue(ShadowToast.showedToast("您的账号已在其他设备登录"));
        assertFalse(SharedPreferencesUtil.getBooleanValues(app, "isLogin"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
