package com.unity3d.plugin.downloader.c;

import android.util.Base64;
import android.util.Log;

import java.security.PublicKey;
import java.security.Signature;

/**
 * Validates one licence answer: allows only a licensed answer whose signature verifies with the
 * key, and refuses everything else. d stays null until the check is decided.
 */
final class n {
    static final int LICENSED = 0;
    Boolean d;

    final void a(PublicKey key, int responseCode, String signedData, String signature) {
        if (responseCode != LICENSED) {
            Log.w("LicenseValidator", "Not licensed: " + responseCode);
            c();
            return;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Log.i("LicenseValidator", "Licensed.");
                d = Boolean.TRUE;
                return;
            }
            Log.e("LicenseValidator", "Signature verification failed.");
        } catch (Exception e) {
            Log.e("LicenseValidator", "Could not verify the answer: " + e);
        }
        c();
    }

    final void c() {
        d = Boolean.FALSE;
    }
}
