package com.unity3d.plugin.downloader.c;

import android.util.Log;

import java.security.PublicKey;
import java.util.HashSet;
import java.util.Set;

/**
 * The licence checker: keeps the checks in progress and the public key that answers must be
 * signed with.
 */
public class j {
    final Set<n> i = new HashSet<n>();
    final PublicKey c;

    public j(PublicKey key) {
        this.c = key;
    }

    /**
     * A check that could not reach the licence service: its validator refuses.
     */
    final synchronized void b(n validator) {
        Log.w("LicenseChecker", "Licence service not reached.");
        validator.c();
    }

    /**
     * Finishes a check: it is no longer in progress.
     */
    static synchronized void access$5000(j checker, n validator) {
        checker.i.remove(validator);
    }
}
