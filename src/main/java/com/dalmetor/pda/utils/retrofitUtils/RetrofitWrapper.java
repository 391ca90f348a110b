/*
 * Builds one Retrofit client lazily on the base URL from ConstantValues, converting bodies with
 * Gson and adapting calls for RxJava. It turns API interface classes into working implementations.
 */
package com.dalmetor.pda.utils.retrofitUtils;

import com.dalmetor.pda.utils.ConstantValues;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWrapper {
    private static RetrofitWrapper instance;
    private final Retrofit retrofit;

    private RetrofitWrapper() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ConstantValues.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized RetrofitWrapper getInstance() {
        if (instance == null) {
            instance = new RetrofitWrapper();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        // Each call makes a new implementation of the interface, and all of them share this
        // client's configuration.
        return retrofit.create(service);
    }
}
