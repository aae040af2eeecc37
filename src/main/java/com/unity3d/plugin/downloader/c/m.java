/*
 * Runnable that logs a received response and, if the in-flight set still holds the pending item,
 * runs access$4800, hands the response on, and passes the pair to j.access$5000.
 */
package com.unity3d.plugin.downloader.c;

import android.util.Log;

final class m implements Runnable {
    final k d;
    final int a;
    final String b;
    final String c;

    m(k listener, int responseCode, String signedData, String signature) {
        this.d = listener;
        this.a = responseCode;
        this.b = signedData;
        this.c = signature;
    }

    @Override
    public final void run() {
        Log.i("LicenseChecker", "Received response.");
        // Only handle the response if the check is still in progress
        if (this.d.a.i.contains(this.d.b)) {
            k.access$4800(this.d);
            // Passes field c of the outer object, then the stored code, signed data and signature,
            // in that order.
            this.d.b.a(this.d.a.c, this.a, this.b, this.c);
            j.access$5000(this.d.a, this.d.b);
        }
    }
}
