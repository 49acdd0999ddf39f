package com.admin.www.carepay.network;

import android.app.Application;
import android.content.Context;

/** Hands the application Context to classes that get none passed in (VolleySingleton). */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }
}
