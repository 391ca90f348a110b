package com.dalmetor.pda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmetor.pda.activity.LoginActivity;
import com.dalmetor.pda.server.PdaServer;
import com.dalmetor.pda.service.DownLoadService;
import com.dalmetor.pda.utils.ConstantValues;

import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a fresh server replacement on the same loopback port (the app's Retrofit client is
 * built once per run), the media info Robolectric's player needs, and the download service that
 * Android would create for a bind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PdaTestSupport {
    protected static PdaServer server;
    private static int port;
    protected DownLoadService service;
    private static ShadowMediaPlayer sound;

    @Before
    public void setUpHost() {
        if (server != null) {
            server.stop();
        }
        server = PdaServer.start(null, port);
        ConstantValues.BASEURL = server.baseUrl();
        port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        sound = null;
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = shadow);
        service = Robolectric.setupService(DownLoadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownLoadService.class), service.onBind(null));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The next activity started by the app, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The raw resource of the last sound played, or 0. */
    protected static int lastSound() {
        return sound == null ? 0 : sound.getSourceResId();
    }

    /** Whether the last sound's player is released once it has played. */
    protected static boolean soundReleased() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return sound.getState() == ShadowMediaPlayer.State.END;
    }

    /** Waits until the loading dialog of a request has closed. */
    protected static void waitForAnswer() {
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** A field of the server's line of that bill and SKU, or null. */
    protected static String line(String billId, String skuId, String field) {
        for (JsonElement line : server.bill(billId).getAsJsonArray("wmsBillItemAtoms")) {
            JsonObject item = line.getAsJsonObject();
            if (item.get("skuId").getAsString().equals(skuId)) {
                return item.get(field).getAsString();
            }
        }
        return null;
    }

    /** Submits a bill on the server as another device would (through the app's own API). */
    protected static void submitOnServer(String billId) {
        AtomicBoolean submitted = new AtomicBoolean();
        PdaTaskApi.getInstance(RuntimeEnvironment.getApplication()).submitBill("1001", billId, "5001", null)
                .subscribe(o -> submitted.set(true));
        waitFor(submitted::get);
    }

    /** Logs in through the login screen; returns it once the answer has arrived. */
    protected static LoginActivity login(String phone, String company, String password) {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        ((EditText) view(login, R.id.phoneEdit)).setText(phone);
        ((EditText) view(login, R.id.brandEdit)).setText(company);
        ((EditText) view(login, R.id.passwordEdit)).setText(password);
        view(login, R.id.loginBtn).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
        return login;
    }

    protected static void login() {
        assertTrue(login("13800000001", "1001", "123456").isFinishing());
        nextStarted();
    }
}
