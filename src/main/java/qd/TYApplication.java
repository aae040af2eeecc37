/*
 * Bridges a host SDK's application and activity callbacks to the kyzh game SDK. Application hooks
 * forward straight to SDKAPI, and onCreate installs an IOtherCB listener on TYRSDK that relays
 * activity lifecycle, permission and result events. On each resume the listener reads APP_ID,
 * LOGIN_KEY and PAY_KEY from TYRSDK's sub-SDK parameters and calls SDKAPI.init. The account
 * callback of that init turns event codes into TYRSDK login results, a sub-SDK logout or a process
 * exit, and its init callback reports success or failure back to TYRSDK. Key presses open the SDK
 * exit dialog, which may destroy and exit the process.
 */
package qd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.kyzh.gamesdk.GameInfoSetting;
import com.kyzh.gamesdk.api.SDKAPI;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;
import com.kyzh.gamesdk.listener.AccountCallBackLister;
import com.kyzh.gamesdk.listener.ExitCallBackLister;
import com.kyzh.gamesdk.listener.InitCallBackLister;
import com.fentato.sdk.TYRL;
import com.fentato.sdk.TYRUtils;
import com.fentato.sdk.bean.TYRABean;
import com.fentato.sdk.bean.TYRLoginBean;
import com.fentato.sdk.cb.IApplicationCB;
import com.fentato.sdk.cb.IOtherCB;
import com.fentato.sdk.cb.ITYRBackCallBack;
import com.fentato.sdk.core.TYRSDK;

import java.util.HashMap;

/**
 * Implements IApplicationCB so the host can drive it with the Application's lifecycle; the
 * Application is passed into each call rather than stored.
 */
public class TYApplication implements IApplicationCB {


    /**
     * Set by the constructor; no method in this class reads it.
     */
    private Context mContext;


    public TYApplication(Context context) {
        this.mContext = context;


    }

    @Override
    public void onAttachBaseContext(Context base, Application app) {
        TYRL.e("application init onAttachBaseContext");

        SDKAPI.getInstance().kyzhAppAttachBaseContext(base, app);
    }

    /**
     * The argument order flips here: the kyzh hook takes the Application first, then the
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig, Application app) {
        TYRL.e("application init onConfigurationChanged");

        SDKAPI.getInstance().kyzhAppOnConfigurationChanged(app, newConfig);
    }

    /**
     * Starts the kyzh SDK for the Application before registering the activity listener, so relayed
     * activity events reach SDKAPI only after its application-level setup has run.
     */
    @Override
    public void onCreate(Application app) {
        Log.w("lefu", "application");

        SDKAPI.getInstance().kyzhAppOnCreate(app);

        // Handlers for attach, back press, configuration change, restore, save and game logout
        // only log and forward nothing to the kyzh SDK.
        TYRSDK.getInstance().setIActivityListener(new IOtherCB() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                TYRL.e("application init onActivityResult");

                SDKAPI.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onAttachedToWindow(Activity activity) {
                TYRL.e("application init onAttachedToWindow");


            }

            @Override
            public void onBackPressed(Activity activity) {
                TYRL.e("application init onBackPressed");

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig, Activity activity) {
                TYRL.e("application init onConfigurationChanged");

            }

            // A fresh empty Bundle is passed, so the kyzh SDK does not receive the activity's
            // saved instance state here.
            @Override
            public void onCreate(Activity activity) {
                TYRL.e("application init onCreate");

                SDKAPI.getInstance().onCreate(activity, new Bundle());
            }

            @Override
            public void onDestroy(Activity activity) {
                TYRL.e("application init onDestroy");

                SDKAPI.getInstance().onDestroy(activity);
            }

            @Override
            public void onGameLogout(TYRABean bean) {
                TYRL.e("application init onGameLogout");

            }

            // Always returns true, consuming every key press, and opens the exit dialog for any
            // keyCode, not just Back.
            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack back) {
                TYRL.e("application init onKeyDown");


                // Cancel only logs and leaves the game running; both the confirmed exit and the
                // no-dialog path destroy the SDK for this activity and then end the process with
                // System.exit(0).
                SDKAPI.getInstance().exit(activity, new ExitCallBackLister() {
                    @Override
                    public void onExitDialogCancel() {

                        Log.d("lefu", "");
                    }

                    @Override
                    public void onExitDialogSuccess() {
                        Log.d("lefu", "");

                        SDKAPI.getInstance().onDestroy(activity);
                        System.exit(0);

                    }

                    @Override
                    public void onNotExitDialog() {
                        Log.d("lefu", "");
                        SDKAPI.getInstance().onDestroy(activity);
                        System.exit(0);

                    }
                });

                return true;
            }

            @Override
            public void onNewIntent(Intent intent, Activity activity) {
                TYRL.e("application init onNewIntent");

                SDKAPI.getInstance().onNewIntent(activity, intent);
            }

            @Override
            public void onPause(Activity activity) {
                TYRL.e("application init onPause");

                SDKAPI.getInstance().onPause(activity);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
                TYRL.e("application init onRequestPermissionsResult");

                SDKAPI.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }

            @Override
            public void onRestart(Activity activity) {
                TYRL.e("application init onRestart");

                SDKAPI.getInstance().onRestart(activity);
            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState, Activity activity) {
                TYRL.e("application init onRestoreInstanceState");

            }

            // SDK resume is forwarded before init, and init runs again on every resume with
            // freshly read parameters.
            @Override
            public void onResume(Activity activity) {
                TYRL.e("application init onResume");

                SDKAPI.getInstance().onResume(activity);

                String APP_ID = TYRSDK.getSubSdkParam().optString("APP_ID");
                String LOGIN_KEY = TYRSDK.getSubSdkParam().optString("LOGIN_KEY");
                String PAY_KEY = TYRSDK.getSubSdkParam().optString("PAY_KEY");

                GameInfoSetting info = new GameInfoSetting(APP_ID, LOGIN_KEY, PAY_KEY);

                SDKAPI.getInstance().init(activity, info, new AccountCallBackLister() {
                    @Override
                    public void onAccountEventCallBack(AccountEventResultInfo eventInfo) {
                        Log.w("lefu", "onAccountEventCallBack:" + eventInfo.toString());
                        String token = eventInfo.getPlayerInfo().getToken();
                        String playerId = eventInfo.getPlayerInfo().getPlayerId();


                        String name = eventInfo.getPlayerInfo().getName();
                        String idcard = eventInfo.getPlayerInfo().getIdcard();

                        String pi = eventInfo.getPlayerInfo().getPi();

                        // 1000-1002: login result, 1003-1005: account switch, 1006-1008: logout
                        switch (eventInfo.getEventType()) {
                            // On success the map becomes the bean's raw JSON via
                            // TYRUtils.map2Jsonzy, while token and player id are also set directly
                            // as the bean's token and sID.
                            case 1000:
                                TYRLoginBean loginbean = new TYRLoginBean();
                                HashMap map = new HashMap();
                                // The log masks the token and ID card with asterisks, but the map
                                // below holds the real values.
                                Log.w("lefu", "token :" + "***" + "\n"
                                        + " &uid :" + playerId + "\n"
                                        + " &real_name :" + name + "\n"
                                        + " &id_card :" + "***" +
                                        "" + pi);
                                map.put("sessionid", token);
                                map.put("author", playerId);
                                map.put("real_name", name);
                                map.put("id_card", idcard);
                                map.put("", pi);


                                loginbean.setRawJson(TYRUtils.map2Jsonzy(map));
                                loginbean.setToken(token);
                                loginbean.setsID(playerId);


                                TYRSDK.getInstance().setLoginResult(true, loginbean);
                                break;
                            // Failure and cancel both report false with an empty bean, so TYRSDK
                            // cannot tell them apart from this call.
                            case 1001:
                                Log.w("lefu", "LOGIN_FAILURE");
                                TYRSDK.getInstance().setLoginResult(false, new TYRLoginBean());
                                break;
                            case 1002:
                                Log.w("lefu", "LOGIN_CANCEL");
                                TYRSDK.getInstance().setLoginResult(false, new TYRLoginBean());
                                break;
                            // A successful account switch is reported to TYRSDK as a sub-SDK
                            // logout, not as a new login; the new player's data is not passed on.
                            case 1003:
                                Log.w("lefu", "SWITCH_ACCOUNT_SUCCESS");

                                TYRSDK.getInstance().setSubSDKLogout();
                                break;
                            case 1004:
                                Log.w("lefu", "SWITCH_ACCOUNT_FAILURE");
                                break;
                            case 1005:
                                Log.w("lefu", "SWITCH_ACCOUNT_CANCEL");

                                break;
                            // Logout success finishes the activity and ends the process; the break
                            // after System.exit(0) is not reached.
                            case 1006:
                                Log.w("lefu", "LOGOUT_SUCCESS");
                                activity.finish();
                                System.exit(0);


                                break;
                            // Logout failure and cancel, like switch failure and cancel, only log;
                            // codes outside 1000-1008 match no case and do nothing.
                            case 1007:
                                Log.w("lefu", "LOGOUT_FAILURE");

                                break;
                            case 1008:
                                Log.w("lefu", "LOGOUT_CANCEL");

                                break;
                        }

                    }
                }, new InitCallBackLister() {

                    // Init success reports true with an empty message to TYRSDK.
                    @Override
                    public void onSuccess() {
                        Log.w("lefu", "");
                        TYRSDK.getInstance().setInitResult(true, "");


                    }

                    // The code and message are only logged; TYRSDK receives false with an empty
                    // string, not the failure details.
                    @Override
                    public void onFailure(int code, String msg) {
                        String message = "" + code + "" + msg;
                        Log.w("lefu", "init fail:" + message);
                        TYRSDK.getInstance().setInitResult(false, "");
                    }
                });


            }

            @Override
            public void onSaveInstanceState(Bundle outState, Activity activity) {
                TYRL.e("application init onSaveInstanceState");

            }

            @Override
            public void onStart(Activity activity) {

                TYRL.e("application init onStart");

                SDKAPI.getInstance().onStart(activity);
            }

            @Override
            public void onStop(Activity activity) {
                TYRL.e("application init onStop");

                SDKAPI.getInstance().onStop(activity);
            }
        });
    }

    /**
     * Forwards Application termination to the kyzh SDK.
     */
    @Override
    public void onTerminate(Application app) {
        TYRL.e("application init onTerminate");

        SDKAPI.getInstance().kyzhAppOnTerminate(app);

    }


}
