package com.solvono.rseven.util;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    /**
     * The app's server. Runs and tests point it at this machine with -Drseven.server=URL.
     */
    public static final String SERVER_URL = System.getProperty("rseven.server", "http://203.0.113.10/");

    public static void init(Application context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(client, SERVER_URL);
    }
}
