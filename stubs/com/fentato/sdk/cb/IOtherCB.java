// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. The channel adapter's activity side.
package com.fentato.sdk.cb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentato.sdk.bean.TYRABean;

public interface IOtherCB {
    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onAttachedToWindow(Activity activity);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig, Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onGameLogout(TYRABean bean);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack back);

    void onNewIntent(Intent intent, Activity activity);

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity);

    void onRestart(Activity activity);

    void onRestoreInstanceState(Bundle savedInstanceState, Activity activity);

    void onResume(Activity activity);

    void onSaveInstanceState(Bundle outState, Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
