// Stand-in for the kyzh SDK (the channel's sign-in), which is not rebuilt here. A new process starts
// with no player signed in; the first init signs one in (event 1000). The exit dialog's player
// confirms. Answers come on the main thread.
package com.kyzh.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kyzh.gamesdk.GameInfoSetting;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;
import com.kyzh.gamesdk.listener.AccountCallBackLister;
import com.kyzh.gamesdk.listener.ExitCallBackLister;
import com.kyzh.gamesdk.listener.InitCallBackLister;

import java.util.UUID;

public class SDKAPI {
    private static final String TAG = "kyzh";
    private static final SDKAPI instance = new SDKAPI();
    private int players;
    private boolean signedIn;
    /** The account listener the game registered: the SDK's account events go to it. */
    public AccountCallBackLister account;

    public static SDKAPI getInstance() {
        return instance;
    }

    private void answer(String call, Runnable notify) {
        Log.i(TAG, call);
        new Handler(Looper.getMainLooper()).post(notify);
    }

    public void init(Activity activity, GameInfoSetting info, final AccountCallBackLister account, final InitCallBackLister init) {
        final boolean first = !signedIn;
        signedIn = true;
        this.account = account;
        answer("init appId=" + info.appId, () -> {
            init.onSuccess();
            if (first) {
                String id = "" + (++players);
                account.onAccountEventCallBack(new AccountEventResultInfo(1000, new AccountEventResultInfo.PlayerInfo(
                        id, UUID.randomUUID().toString(), "player" + id, "", "")));
            }
        });
    }

    public void exit(Activity activity, final ExitCallBackLister exit) {
        answer("exit: the player confirms", () -> exit.onExitDialogSuccess());
    }

    public void kyzhAppAttachBaseContext(Context base, Application app) {
        Log.i(TAG, "kyzhAppAttachBaseContext");
    }

    public void kyzhAppOnCreate(Application app) {
        Log.i(TAG, "kyzhAppOnCreate");
        signedIn = false;
    }

    public void kyzhAppOnConfigurationChanged(Application app, Configuration newConfig) {
        Log.i(TAG, "kyzhAppOnConfigurationChanged");
    }

    public void kyzhAppOnTerminate(Application app) {
        Log.i(TAG, "kyzhAppOnTerminate");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
