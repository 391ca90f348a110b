/*
 * Checks that the package's launcher intent names LoginActivity and that the screen it opens shows
 * the phone, password and login controls.
 */
package com.dalmetor.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dalmetor.pda.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends PdaTestSupport {
    @Test
    public void launcherShowsLoginForm() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so isShown below is
        // checked on a window that is attached and laid out.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(view(login, R.id.phoneEdit) instanceof EditText);
        assertTrue(view(login, R.id.passwordEdit).isShown());
        assertTrue(view(login, R.id.loginBtn).isShown());
    }
}
