// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. It loads the channel adapter from the qd package, as the SDK does, passes the
// activity's lifecycle on to it, and answers the game's listener on the main thread. No payment is
// taken here: every order answers unpaid.
package com.fentato.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.fentato.sdk.bean.TYRABean;
import com.fentato.sdk.bean.TYRInitResult;
import com.fentato.sdk.bean.TYRLoginBean;
import com.fentato.sdk.bean.TYRPayBean;
import com.fentato.sdk.bean.TYRPayGameParams;
import com.fentato.sdk.bean.TYRUploadInfo;
import com.fentato.sdk.cb.IApplicationCB;
import com.fentato.sdk.cb.IInitCB;
import com.fentato.sdk.cb.IOtherCB;
import com.fentato.sdk.cb.ITYRBackCallBack;
import com.fentato.sdk.cb.TYRSDKListener;
import com.google.gson.Gson;

import org.json.JSONObject;

public class TYRSDK {
    public static final int CODE_INIT_FAIL = 0;
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_LOGIN_SUCCESS = 2;
    public static final int CODE_LOGIN_FAIL = 3;
    public static final int CODE_PAY_FAIL = 5;
    private static final String TAG = "TYRSDK";
    private static final TYRSDK instance = new TYRSDK();
    private TYRSDKListener listener;
    private IOtherCB other;
    private TYRLoginBean signedIn;

    public static TYRSDK getInstance() {
        return instance;
    }

    /** The sub-SDK's params: none are known here. */
    public static JSONObject getSubSdkParam() {
        return new JSONObject();
    }

    private void answer(String call, Runnable notify) {
        Log.i(TAG, call);
        new Handler(Looper.getMainLooper()).post(notify);
    }

    public void TYRInit(Activity activity, TYRSDKListener listener) {
        Log.i(TAG, "TYRInit " + activity.getClass().getSimpleName());
        this.listener = listener;
        other = null;
        signedIn = null;
        try {
            Application app = activity.getApplication();
            IApplicationCB application = (IApplicationCB) Class.forName("qd.TYApplication")
                    .getConstructor(Context.class).newInstance(app);
            application.onAttachBaseContext(app.getBaseContext(), app);
            application.onCreate(app);
            IInitCB init = (IInitCB) Class.forName("qd.TYInit")
                    .getConstructor(Activity.class).newInstance(activity);
            init.onCall(new TYRInitResult());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "channel adapter not loaded: " + e);
        }
        if (other != null) {
            other.onCreate(activity);
        }
    }

    public void setIActivityListener(IOtherCB other) {
        Log.i(TAG, "setIActivityListener");
        this.other = other;
    }

    public void setInitResult(final boolean ok, final String msg) {
        answer("setInitResult " + ok, () -> listener.onInitChange(ok ? CODE_INIT_SUCCESS : CODE_INIT_FAIL, msg));
    }

    public void setLoginResult(final boolean ok, final TYRLoginBean bean) {
        if (ok) {
            signedIn = bean;
        }
        answer("setLoginResult " + ok + " " + new Gson().toJson(bean),
                () -> listener.onLoginChange(ok ? CODE_LOGIN_SUCCESS : CODE_LOGIN_FAIL, bean));
    }

    public void setSubSDKLogout() {
        final TYRLoginBean bean = signedIn;
        signedIn = null;
        answer("setSubSDKLogout", () -> listener.onSwitchAccount(bean));
    }

    /** Answers with the player the channel signed in, or a failure while there is none. */
    public void login() {
        final TYRLoginBean bean = signedIn;
        answer("login", () -> listener.onLoginChange(bean != null ? CODE_LOGIN_SUCCESS : CODE_LOGIN_FAIL,
                bean != null ? bean : new TYRLoginBean()));
    }

    public void pay(TYRPayGameParams params) {
        answer("pay " + new Gson().toJson(params), () -> listener.onPayResult(CODE_PAY_FAIL, new TYRPayBean()));
    }

    public void reportedRoleInfo(TYRUploadInfo info) {
        Log.i(TAG, "reportedRoleInfo " + new Gson().toJson(info));
    }

    public void uploadChatInfo(String roleId, String roleName, String typeName, String content) {
        Log.i(TAG, "uploadChatInfo " + roleId + " " + roleName + " " + typeName + " " + content);
    }

    public void setGameLogOut(TYRABean bean) {
        Log.i(TAG, "setGameLogOut");
        if (other != null) {
            other.onGameLogout(bean);
        }
    }

    /** The channel handles the key where it can; else the game's own exit runs. */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack back) {
        Log.i(TAG, "onKeyDown " + keyCode);
        if (other == null || !other.onKeyDown(activity, keyCode, event, back)) {
            back.onGameExcit();
        }
        return true;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
        if (other != null) {
            other.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        if (other != null) {
            other.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        if (other != null) {
            other.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
        if (other != null) {
            other.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        if (other != null) {
            other.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
        if (other != null) {
            other.onRestart(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        if (other != null) {
            other.onActivityResult(requestCode, resultCode, data, activity);
        }
    }

    public void onNewIntent(Intent intent, Activity activity) {
        Log.i(TAG, "onNewIntent " + intent);
        if (other != null) {
            other.onNewIntent(intent, activity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        Log.i(TAG, "onConfigurationChanged");
        if (other != null) {
            other.onConfigurationChanged(newConfig, activity);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
        if (other != null) {
            other.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
        }
    }
}
