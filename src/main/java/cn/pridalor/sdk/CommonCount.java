/*
 * Holds one ICount statistics implementation and forwards init to it, together with the stored
 * channelId.
 */
package cn.pridalor.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * 游戏数据统计接口
 */
public class CommonCount {
    public final String TAG = "CommonCount";
    ICount mImpl;
    String channelId;
    public void SetImpl(ICount impl){
        if(impl == null){
            Log.e(TAG, "SetImpl == null");
        }
        // A null impl is still stored after the error log, which makes init a no-op.
        this.mImpl = impl;
    }

    public void init( Activity a )
    {
        if(mImpl == null){
            return;
        }

        mImpl.init(a, channelId);
    }
}
