package com.unity3d.plugin.downloader.c;

import android.os.Handler;

/**
 * Listens for the answer to one check: holds its checker, its validator and its timeout, which is
 * posted on the handler as the check starts.
 */
final class k {
    static final long TIMEOUT_MS = 10000;
    final j a;
    final n b;
    private final Handler c;
    private final l d;

    k(j checker, n validator, Handler handler) {
        this.a = checker;
        this.b = validator;
        this.c = handler;
        this.d = new l(this, checker);
        handler.postDelayed(this.d, TIMEOUT_MS);
    }

    /**
     * Cancels the timeout.
     */
    static void access$4800(k listener) {
        listener.c.removeCallbacks(listener.d);
    }
}
