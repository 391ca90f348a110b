/*
 * Signs a user in with phone number, enterprise number and password, stores the returned account
 * in shared preferences and opens the offline home screen. If preferences already mark the user as
 * logged in, onCreate goes straight to the home screen. The last stored phone and enterprise id
 * prefill the form, and the stored enterprise and account ids from before the login decide how
 * much local data a new login wipes. A successful request runs saveInfo, which writes the account
 * fields and clears bill or goods tables when the enterprise or account changed, then toMain.
 */
package com.dalmetor.pda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.activity.offline.HomeActivity;
import com.dalmetor.pda.entity.EntAccountAtom;
import com.dalmetor.pda.entity.EntAccountDto;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.utils.EnvironmentUtil;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.StringUtil;
import com.dalmetor.pda.utils.ToastUtils;
import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;
import com.dalmetor.pda.utils.retrofitUtils.ProgressSubscriber;

public class LoginActivity extends BaseActivity{

    public EditText phoneEt;
    private EditText brandEt;
    private EditText passwordEdit;
    private TextView loginBtn;
    /**
     * Enterprise and account ids from the previous login, read in setData and again in onResume;
     * saveInfo writes the new ids to preferences but not to these fields, so they still hold the
     * old ones when it compares.
     */
    private String preBrandId;
    private String preAccountId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查是否已登录过
        checkLogin();
        // finish() in toMain does not return from onCreate, so the layout is still inflated and
        // the form filled even when a saved login jumps straight to the home screen.
        setContentView(R.layout.activity_login);
        phoneEt = findViewById(R.id.phoneEdit);
        brandEt = findViewById(R.id.brandEdit);
        passwordEdit = findViewById(R.id.passwordEdit);
        loginBtn = findViewById(R.id.loginBtn);
        setListener();
        setData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void checkLogin() {
        // Reads the flag that saveInfo sets to true after a successful login.
        Boolean isLogin = SharedPreferencesUtil.getBooleanValues(this, "isLogin");
        if(isLogin){
            toMain();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        preBrandId= SharedPreferencesUtil.getStringValues(this,"brandId");
        preAccountId= SharedPreferencesUtil.getStringValues(this,"accountId");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setData() {
        String phoneNum = SharedPreferencesUtil.getStringValues(this, "mobile");
        if(!StringUtil.isNull(phoneNum)){
            phoneEt.setText(phoneNum);
        }


        preBrandId = SharedPreferencesUtil.getStringValues(this, "brandId");
        preAccountId = SharedPreferencesUtil.getStringValues(this, "accountId");
        if(!StringUtil.isNull(preBrandId)){
            brandEt.setText(preBrandId);
        }


    }

    private void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        String phone = phoneEt.getText().toString();
        String brandId = brandEt.getText().toString();
        String password = passwordEdit.getText().toString();

        // Checks run in order and only the first failing one shows a toast; the request is sent
        // only when the phone passes StringUtil.isMobile and both the enterprise number and
        // password are non-empty.
        if(!StringUtil.isMobile(phone)){
            ToastUtils.showToast(LoginActivity.this, "请输入正确的手机号！");
        }else if(StringUtil.isNull(brandId)){
            ToastUtils.showToast(LoginActivity.this, "企业编号不能为空！");
        }else if(StringUtil.isNull(password)){
            ToastUtils.showToast(LoginActivity.this, "密码不能为空！");
        }else{

            // The app version number is sent along with the credentials; a null response leaves
            // the user on this screen with nothing saved.
            PdaTaskApi.getInstance(LoginActivity.this).login(brandId, phone, password, EnvironmentUtil.getVersionNumber(LoginActivity.this)).subscribe(new ProgressSubscriber<EntAccountDto>(LoginActivity.this) {
                @Override
                protected void _onNext(EntAccountDto entAccountDto) {
                    if (entAccountDto != null) {


                        // 保存账户信息
                        saveInfo(entAccountDto);

                        // 跳转
                        toMain();
                    }

                }
            });


        }

    }

    private void toMain() {
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
        // Closes the login screen so pressing back on the home screen does not return here.
        finish();
    }

    private void saveInfo(EntAccountDto entAccountDto) {
        if (entAccountDto != null) {
            EntAccountAtom entAccountAtom = entAccountDto.getAtom();

            String appkey = entAccountDto.getKey();
            String accountId = entAccountAtom.getEntAccountId();
            String brandId = entAccountAtom.getEntId(); //企业ID
            String staffId = entAccountAtom.getStaffId();
            // 员工姓名
            String name = entAccountAtom.getDisplayName();
            String portraitUrl = entAccountAtom.getHeaderPicUrl();
            String phone = entAccountAtom.getMobilePhone();
            String storageId = entAccountDto.getOtherInfos().getStorageId();
            String roleId = entAccountDto.getOtherInfos().getRoleId();


            SharedPreferencesUtil.put(LoginActivity.this, "appkey", appkey);
            SharedPreferencesUtil.put(LoginActivity.this, "mobile", phone);
            // A missing portrait URL is stored as an empty string rather than null.
            if(portraitUrl==null){
                portraitUrl = "";
            }
            SharedPreferencesUtil.put(LoginActivity.this, "portraitUrl", portraitUrl);
            SharedPreferencesUtil.put(LoginActivity.this, "brandId", brandId);
            SharedPreferencesUtil.put(LoginActivity.this, "name", name);
            SharedPreferencesUtil.put(LoginActivity.this, "staffId", staffId);
            SharedPreferencesUtil.put(LoginActivity.this, "accountId", accountId);
            // Both "name" and "nickName" receive the display name.
            SharedPreferencesUtil.put(LoginActivity.this, "nickName", name);
            SharedPreferencesUtil.put(LoginActivity.this, "storageId", storageId);
            SharedPreferencesUtil.put(LoginActivity.this, "roleId", roleId); // 角色

            // 已登录
            SharedPreferencesUtil.put(LoginActivity.this, "isLogin", true);

            // 判断是否需要删除旧数据
            if(brandId.equals(preBrandId)){
                // Same enterprise: local bills are kept only when the account is also the same;
                // for example previous enterprise A with account 1 and a new login to A with
                // account 2 clears bills and resets both bill download states while goods stay.
                if(!accountId.equals(preAccountId)){
                    // 清空单据数据
                    DBApi.clearBill(LoginActivity.this);
                    // 设置单据数据下载状态
                    SharedPreferencesUtil.put(LoginActivity.this, "in_download_state", 0);
                    SharedPreferencesUtil.put(LoginActivity.this, "out_download_state", 0);
                }

            }
            else{ // 清空所有数据
                // 清空单据数据
                DBApi.clearBill(LoginActivity.this);
                // 清空商品数据
                DBApi.clearGoods(LoginActivity.this);
                // 设置商品信息下载状态
                SharedPreferencesUtil.put(LoginActivity.this, "goodsDownloadState", 0);
                // 设置单据数据下载状态
                SharedPreferencesUtil.put(LoginActivity.this, "in_download_state", 0);
                SharedPreferencesUtil.put(LoginActivity.this, "out_download_state", 0);

                // A different enterprise, including a first login with no stored enterprise id,
                // clears bills and goods, resets every download state and also resets this goods
                // timestamp to 0.
                SharedPreferencesUtil.put(LoginActivity.this, "goods_load_finish_data", 0L);

            }

        }
    }
}
