// Stand-in for QuickSDK (sign-in and billing), which is not rebuilt here. Set-up, lifecycle and exit.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        // Ignores the product key and always answers success, where QuickSDK can also answer
        // through onFailed.
        QuickSDK.answer("Sdk.init " + productCode, () -> QuickSDK.getInstance().initNotifier.onSuccess());
    }

    public void exit(Activity activity) {
        QuickSDK.answer("Sdk.exit", () -> QuickSDK.getInstance().exitNotifier.onSuccess());
    }

    /**
     * Only writes a log line, where QuickSDK passes these lifecycle calls on to the channel's own
     * SDK.
     */
    private void lifecycle(String call, Activity activity) {
        Log.i("QuickSDK", "Sdk." + call + " " + activity.getClass().getSimpleName());
    }

    public void onCreate(Activity activity) {
        lifecycle("onCreate", activity);
    }

    public void onStart(Activity activity) {
        lifecycle("onStart", activity);
    }

    public void onRestart(Activity activity) {
        lifecycle("onRestart", activity);
    }

    public void onResume(Activity activity) {
        lifecycle("onResume", activity);
    }

    public void onPause(Activity activity) {
        lifecycle("onPause", activity);
    }

    public void onStop(Activity activity) {
        lifecycle("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        lifecycle("onDestroy", activity);
    }

    public void onNewIntent(Intent intent) {
        Log.i("QuickSDK", "Sdk.onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("QuickSDK", "Sdk.onActivityResult " + requestCode + " " + resultCode);
    }
}
