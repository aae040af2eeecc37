// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. Its log.
package com.fentato.sdk;

import android.util.Log;

public class TYRL {
    public static void e(String msg) {
        Log.e("TYRL", msg);
    }
}
