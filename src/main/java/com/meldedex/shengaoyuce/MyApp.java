/*
 * Keeps a static application handle and sets up the MMKV store and XPage's page registry at
 * process start; getContext returns null until onCreate has run.
 */
package com.meldedex.shengaoyuce;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.xuexiang.xpage.PageConfig;

public class MyApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MMKV.initialize(this);
        PageConfig.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }
}
