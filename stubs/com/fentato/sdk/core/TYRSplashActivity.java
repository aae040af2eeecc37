// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. The privacy-agreement check: the player
// accepts.
package com.fentato.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fentato.sdk.bean.YsxyBean;
import com.fentato.sdk.cb.IYSXY;

public class TYRSplashActivity {
    public static void checkYSXY(Activity activity, final IYSXY callback) {
        Log.i("TYRSDK", "checkYSXY: the player accepts");
        new Handler(Looper.getMainLooper()).post(() -> callback.onCall(true, new YsxyBean()));
    }
}
