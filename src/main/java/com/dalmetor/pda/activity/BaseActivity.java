/*
 * Base for the app's activities: each one is added to App.activityList when created and removed
 * when destroyed, and any layout holding a header_back view gets that view wired to onBackPressed.
 */
package com.dalmetor.pda.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalmetor.pda.App;
import com.dalmetor.pda.R;

public abstract class BaseActivity extends FragmentActivity {
    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.activityList.add(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if(findViewById(R.id.header_back)!=null){
            View backView = findViewById(R.id.header_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        App.activityList.remove(this);
        super.onDestroy();
    }
}
