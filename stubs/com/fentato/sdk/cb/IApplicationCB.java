// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. The channel adapter's application side.
package com.fentato.sdk.cb;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationCB {
    void onAttachBaseContext(Context base, Application app);

    void onConfigurationChanged(Configuration newConfig, Application app);

    void onCreate(Application app);

    void onTerminate(Application app);
}
