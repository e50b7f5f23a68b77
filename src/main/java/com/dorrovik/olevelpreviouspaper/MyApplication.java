package com.dorrovik.olevelpreviouspaper;

import android.app.Application;

/**
 * Keeps the running application, so that code without a Context, such as ConnectivityReceiver,
 * can reach the system services.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }
}
