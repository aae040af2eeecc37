// Stand-in for QuickSDK (sign-in and billing), which is not rebuilt here. The application base class:
// a new process starts with no user signed in.
package com.quicksdk;

import android.app.Application;
import android.util.Log;

public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("QuickSDK", "QuickSdkApplication.onCreate");
        User.getInstance().signedIn = null;
    }
}
