/*
 * Init callback that keeps the activity and static app id and key fields; onCall only logs the
 * result it receives.
 */
package qd;

import android.app.Activity;

import com.fentato.sdk.TYRL;
import com.fentato.sdk.bean.TYRInitResult;
import com.fentato.sdk.cb.IInitCB;

public class TYInit implements IInitCB{
    private Activity mActivity;
    public static String APP_ID;
    public static String LOGIN_KEY;
    public static String PAY_KEY;
    /**
     * Starts false; nothing in this class changes it.
     */
    public static boolean isInit = false;

    public TYInit(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCall(TYRInitResult result) {
        TYRL.e("TYInit init onCall()");



    }
}
