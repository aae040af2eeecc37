/*
 * Runnable that logs a timed-out check, then calls b on the holder's a field and passes the same
 * pair to j.access$5000.
 */
package com.unity3d.plugin.downloader.c;

import android.util.Log;

final class l implements Runnable {
    final k b;
    final j a;

    l(k listener, j checker) {
        this.b = listener;
        this.a = checker;
    }

    @Override
    public final void run() {
        Log.i("LicenseChecker", "Check timed out.");
        this.b.a.b(this.b.b);
        j.access$5000(this.b.a, this.b.b);
    }
}
