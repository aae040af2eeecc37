// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. The channel adapter's init side.
package com.fentato.sdk.cb;

import com.fentato.sdk.bean.TYRInitResult;

public interface IInitCB {
    void onCall(TYRInitResult result);
}
