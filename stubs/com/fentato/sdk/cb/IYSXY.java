// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. The privacy agreement's answer.
package com.fentato.sdk.cb;

import com.fentato.sdk.bean.YsxyBean;

public interface IYSXY {
    void onCall(boolean isAccept, YsxyBean data);
}
