/*
 * Holds the one Application object in a static field, keeps a shared static list of activities,
 * and runs the logout path. logout reads the stored key and account id and asks PdaTaskApi to log
 * out. On either a value or an error it calls toLogin, so the device drops the login whether the
 * server answers or not. kickOut shows a message and then takes the same path. toLogin hides the
 * loading dialog, sets the login flag to false, finishes each activity in the list and opens
 * LoginActivity.
 */
package com.dalmetor.pda;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalmetor.pda.activity.LoginActivity;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.LoadingAnimationUtil;
import com.dalmetor.pda.utils.SPKeys;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.ToastUtils;
import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The application: keeps the open activities and ends the login.
 */
public class App extends Application {
    /**
     * Public and static, so any code can add to it or remove from it; in this class only toLogin
     * reads it, to finish each activity it holds.
     */
    public static List<Activity> activityList = new ArrayList<>();
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the platform has called onCreate.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Tells the server, clears the login, closes every open screen and shows the login screen. A
     * plain Subscriber is used so that a loginfailure answer does not come back here.
     */
    public void logout(final Context context) {
        String key = SharedPreferencesUtil.getStringValues(context, SPKeys.APPKEY);
        String accountId = SharedPreferencesUtil.getStringValues(context, SPKeys.ACCOUNTID);
        PdaTaskApi.getInstance(context).logout(accountId, ConstantValues.SYS_CODE, key).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed logout request still leads to the login screen, so the local login is
                // cleared even when the server can't be reached.
                toLogin(context);
            }

            @Override
            public void onNext(Object o) {
                toLogin(context);
            }
        });
    }

    /**
     * The activity serves as the Context for both the toast and the logout call.
     */
    public void kickOut(Activity activity, String message) {
        ToastUtils.showLongToast(activity, message);
        logout(activity);
    }

    private void toLogin(Context context) {
        LoadingAnimationUtil.hideLoadingDialog();
        SharedPreferencesUtil.put(context, SPKeys.ISLOGIN, false);
        // A copy is iterated so that the loop is not disturbed if activityList changes while
        // activities finish.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Needed because context may be a Context that is not an activity, and such a Context can
        // only start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
