/*
 * Base RxJava subscriber that hides the shared loading dialog when a request ends and turns
 * failures into toasts, leaving only _onNext to subclasses. onError checks connectivity first,
 * then the ApiException codes produced by HttpResultFunc, and otherwise shows a generic message.
 */
package com.dalmetor.pda.utils.retrofitUtils;

import android.app.Activity;
import android.content.Context;

import com.dalmetor.pda.App;
import com.dalmetor.pda.utils.LoadingAnimationUtil;
import com.dalmetor.pda.utils.NetWorkUtils;
import com.dalmetor.pda.utils.ToastUtils;

import rx.Subscriber;

/**
 *          在Http请求结束时，关闭加载框，并统一处理请求错误
 *          调用者自己对请求数据进行处理
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T>{
    private Context context;

    public ProgressSubscriber(Context context){
        this.context = context;
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    public void showProgressDialog(String dialogMsg){
        LoadingAnimationUtil.showLoadingDialog(context,false,dialogMsg);
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    private void dismissProgressDialog() {
        LoadingAnimationUtil.hideLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // A lost connection takes priority, so an ApiException raised while offline only shows the
        // network message.
        if (!NetWorkUtils.isNetworkConnected(context)){
            ToastUtils.showToast(context,"网络不可用");
        }else if (e instanceof ApiException){
            if ("loginfailure".equals(e.getMessage())){
                App.getInstance().logout(context);
            }else if ("kickout".equals(e.getMessage())){
                // kickOut needs an Activity, so any other Context falls back to a plain logout.
                if(context instanceof Activity){
                    App.getInstance().kickOut((Activity)context, "您的账号已在其他设备登录");
                }else{
                    App.getInstance().logout(context);
                }
            }
            // Runs for every ApiException, so after a logout or kick-out the raw code text is
            // shown as well.
            ToastUtils.showToast(context, e.getMessage());
        } else {
            ToastUtils.showToast(context,"请求失败，请稍后再试...");
        }
        dismissProgressDialog();
    }

    protected abstract void _onNext(T data);
}
