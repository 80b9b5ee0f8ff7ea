package com.meldedex.shengaoyuce;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xpage.PageConfig;

public class MyApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        PageConfig.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }
}
