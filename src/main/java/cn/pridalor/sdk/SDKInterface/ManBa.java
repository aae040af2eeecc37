/*
 * Connects the Unity game to the TYRSDK channel SDK through static methods. Calls from the game
 * arrive as JSON strings, which JsonTool turns into the private parameter classes; these are then
 * copied into TYRSDK bean objects. Results come back through the listener set in PlatformInit and
 * go to the Unity object "CommonSDK" through UnitySendMessage. The shared field mPlayerInfo is
 * written by SyncPlayerInfo and read by PlatformPay, so SyncPlayerInfo must have run before any
 * payment.
 */
package cn.pridalor.sdk.SDKInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import cn.pridalor.platform.CustomUnityPlayerActivity;
import cn.pridalor.tool.JsonTool;

import com.fentato.sdk.bean.TYRLoginBean;
import com.fentato.sdk.bean.TYRPayBean;
import com.fentato.sdk.bean.TYRPayGameParams;
import com.fentato.sdk.bean.TYRUploadInfo;
import com.fentato.sdk.cb.ITYRBackCallBack;
import com.fentato.sdk.cb.TYRSDKListener;
import com.fentato.sdk.constan.UserUploadType;
import com.fentato.sdk.core.TYRSDK;
import com.unity3d.player.UnityPlayer;

/**
 * 滿霸SDK
 */
public class ManBa {

    /**
     * Last role report sent to TYRSDK; PlatformPay takes role, zone, coin, VIP and attach values
     * from it.
     */
    static TYRUploadInfo mPlayerInfo;
    static final String TAG = "sglhz";

    /**
     * Target type for the JSON that SyncPlayerInfo parses; type selects the report kind.
     */
    private class PlayerParams{
        public String partyid;
        public String partyroleid;
        public String partyrolename;
        public String power;
        public String roleCTime;
        public String roleLevel;
        public String type;
        public String partyname;
        //玩家信息参数
        public String zoneId;
        public String zoneName;
        public String coinNum;
        public String roleId;
        public String roleName;
    }

    /**
     * Target type for the JSON that PlatformPay parses; gooodsNum is passed on as the buy count.
     */
    private class PayParams{
        //支付参数
        public String goodsId;
        public String goodsName;
        public double money;
        public String objectInfo;
        public String orderNo;
        public String sid;
        public String sname;
        public int payType;
        public int noLogin;
        public String gooodsNum;
    }

    /**
     * Target type for the JSON that PlatformChatInfo parses.
     */
    private class ChatParams{
        public String roleId;
        public String roleName;
        public String typeName;
        public String content;
    }

    /**
     * Only logs its arguments; nothing is passed to TYRSDK.
     */
    public static void SetPushAlias(final int seq, final String alias){
        Log.d(TAG, "sglhz SetPushAlias  seq" + seq + " alias:" + alias);
    }

    /***
     * 游戏初始化调用初始化
     *
     * @param activity
     */
    public static void PlatformInit(Activity activity) {
        Log.d(TAG, "PlatformInit sglhz");
        logerr(TAG, LOG_SDKINIT_START);
        // TYRInit stores this listener, and TYRSDK reports login, pay, account switch and logout
        // through it later.
        TYRSDK.getInstance().TYRInit(activity, new TYRSDKListener() {

            @Override
            public void onInitChange(int code, String msg) {
                Log.d(TAG, "Platform onInitChange");
            }

            @Override
            public void onLoginChange(int code, TYRLoginBean tyrLoginBean) {
                class LoginParams{
                    public String token;
                    public String sID;

                    public LoginParams(String token, String sID) {
                        this.token = token;
                        this.sID = sID;
                    }
                }
                // Only code 2 reaches the game: the login bean is turned into JSON and sent to
                // OnSDKLoginCallback. Code 0 is only logged and any other code is ignored.
                switch (code) {
                    case 0:
                        Log.d(TAG, "Platform CODE_INIT_FAIL");
                        break;
                    case 2:
                        Log.d(TAG, "Platform CODE_LOGIN_SUCCESS");
                        UnityPlayer.UnitySendMessage("CommonSDK", "OnSDKLoginCallback", JsonTool.toStr(tyrLoginBean));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPayResult(int code, TYRPayBean tyrPayBean) {
                Log.d(TAG, "Platform onPayResult" + code);
            }

            @Override
            public void onSwitchAccount(TYRLoginBean tyrLoginBean) {
                Log.d(TAG, "Platform onSwitchAccount");
                // An account switch reaches the game as a logout with payload "true"; the new
                // login bean is not passed on.
                UnityPlayer.UnitySendMessage("CommonSDK", "OnSDKLogoutCallback", "true");
            }

            @Override
            public void onLogout() {
                //说明用户退出平台，根据需求处理
                Log.d(TAG, "Platform onLogout");
            }
        });
        Log.d(TAG, "manba inint");
        // Sent as soon as TYRInit returns, with an empty payload, rather than from onInitChange.
        UnityPlayer.UnitySendMessage("CommonSDK", "OnSDKInitResult", "");
    }

    /**
     * This and the following lifecycle methods forward their call unchanged to the TYRSDK method
     * of the same purpose.
     */
    public static void OnStart(Activity activity) {
        TYRSDK.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        TYRSDK.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        TYRSDK.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        TYRSDK.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        TYRSDK.getInstance().onDestroy(activity);
    }

    public static void onBackPressed() {
    }

    public static void onRestart(Activity activity) {
        TYRSDK.getInstance().onRestart(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // TYRSDK takes the activity as the last argument, after the request data.
        TYRSDK.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        TYRSDK.getInstance().onNewIntent(intent, activity);
    }


    public static void onConfiguarationChanged(Configuration newConfig, Activity activity) {
        TYRSDK.getInstance().onConfigurationChanged(newConfig, activity);
    }

    public static void OnRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        TYRSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    public static void PlatformLogin(String params){
        Log.d(TAG, "PlatformLogin");
        // The params string is not used; the login result comes back through onLoginChange in
        // PlatformInit.
        logerr(TAG, LOG_CALL_LOGIN);
        TYRSDK.getInstance().login();
    }

    public static void PlatformLogOut(){
        Log.d(TAG, "maoer PlatformLogOut");
        TYRSDK.getInstance().setGameLogOut(null);
    }

    public static void PlatformExitGame(){
        Log.d(TAG, "maoer PlatformExitGame");
        long downTime = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant.
        int metaState = 0;
        // metaState 0 means no modifier keys are held for the event.
        KeyEvent keyEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, metaState);

        // TYRSDK decides which exit path to take and reports it through one of the two callbacks
        // below.
        TYRSDK.getInstance().onKeyDown( CustomUnityPlayerActivity.activity(), KeyEvent.KEYCODE_BACK, keyEvent, new ITYRBackCallBack() {
            /**
             * 用户选择退出游戏，退出游戏本身的UI界面
             */
            @Override
            public void onGameExcit() {
                Log.d(TAG, "maoer PlatformExitGame onGameExcit");
                // There is only a confirm button; if the dialog is closed any other way, the game
                // keeps running.
                new AlertDialog.Builder(CustomUnityPlayerActivity.activity()).setTitle("确定要退出吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        CustomUnityPlayerActivity.activity().finish();
                    }
                }).show();
            }

            /**
             * 用户选择退出游戏，退出SDK的UI界面
             */
            @Override
            public void onChannelExcit() {
                Log.d(TAG, "maoer PlatformExitGame onChannelExcit");
                // The channel has already shown its own exit UI, so the game closes at once
                // without a dialog.
                CustomUnityPlayerActivity.activity().finish();
            }
        });
    }

    /***
     * 调用支付
     */
    public static void PlatformPay(String params){
        Log.d(TAG, " PlatformPay " + params);
        PayParams payParams = (PayParams)JsonTool.toObj(params, PayParams.class);

        TYRPayGameParams tyrPayGameParams = new TYRPayGameParams();
        // mPlayerInfo is set only by SyncPlayerInfo, so a role report must have happened before a
        // payment.
        tyrPayGameParams.setRoleid(mPlayerInfo.getRoleid());
        tyrPayGameParams.setCporder_sn(payParams.orderNo);
        // The amount keeps the double from the JSON, for example a money value of 6 is sent as
        // 6.0.
        tyrPayGameParams.setAmount(payParams.money);//支付金额
        tyrPayGameParams.setProduct_name(payParams.goodsName); //商品名
        tyrPayGameParams.setBuyNum(payParams.gooodsNum);
        tyrPayGameParams.setCoinNum(mPlayerInfo.getCoinNum());//游戏币拥有数量

        tyrPayGameParams.setProduct_id(payParams.goodsId);//道具列表的ID
        tyrPayGameParams.setProduct_des(payParams.objectInfo);//具体的描述信息
        tyrPayGameParams.setRoleLevel(mPlayerInfo.getRolelevel());//角色等级
        tyrPayGameParams.setRolename(mPlayerInfo.getRolename());//角色名
        tyrPayGameParams.setServerId(mPlayerInfo.getZoneid());//区服id
        tyrPayGameParams.setServerName(mPlayerInfo.getZonename());
        tyrPayGameParams.setVip(mPlayerInfo.getVip());//VIP Level
        // SyncPlayerInfo always sets attach to an empty string, so the value sent here is "".
        tyrPayGameParams.setAttach(mPlayerInfo.getAttach());//透传字段

        TYRSDK.getInstance().pay(tyrPayGameParams);
    }

    public static void SyncPlayerInfo(String params){
        PlayerParams data = (PlayerParams)JsonTool.toObj(params, PlayerParams.class);
        //用户数据上报
        TYRUploadInfo upinfo = new TYRUploadInfo();
        upinfo.setRoleid(data.roleId); //用户角色id，如无置空即可。
        upinfo.setRolename(data.roleName);  //用户角色名称，如无置空即可。
        upinfo.setRolelevel(data.roleLevel);//用户角色等级，如无置空即可。
        upinfo.setZoneid(data.zoneId); //服务器id，如无置空即可。
        upinfo.setZonename(data.zoneName); //服务器名称，如无置空即可。
        upinfo.setBalance(data.coinNum); //用户余额。
        upinfo.setPartyname(data.partyname);//工会名称。
        upinfo.setAttach("");//透传字段。
        Log.d(TAG, " product.type= " + data.type);
        // The type string selects the report kind: "1" joins a server, "2" creates a role, "4"
        // exits, "6" is a faction report, and any other value such as "3" becomes OTHER. type must
        // not be null, because equals is called on it.
        if(data.type.equals("1")){
            upinfo.setType(UserUploadType.JOIN_SERVER);
        }else if(data.type.equals("2")){
            upinfo.setType(UserUploadType.CREATE_ROLE);
        }else if(data.type.equals("4")){
            upinfo.setType(UserUploadType.EXIT);
        }else if(data.type.equals("6")){
            upinfo.setType(UserUploadType.FACTION);
        }else{
            upinfo.setType(UserUploadType.OTHER);
        }
        // Stored before the report is sent, so later payments use this latest role data.
        mPlayerInfo = upinfo;
        TYRSDK.getInstance().reportedRoleInfo(upinfo);
    }

    public static void PlatformChatInfo(String params){
        Log.d(TAG, "maoer PlatformLogOut");
        ChatParams data = (ChatParams)JsonTool.toObj(params, ChatParams.class);

        TYRSDK.getInstance().uploadChatInfo(data.roleId, data.roleName, data.typeName, data.content);
    }


    public class UserInfo {
        public String uid;
        public String userName;
        public String token;
        public String errMsg;
    }

    /**
     * Always returns an empty channel, logged at error level.
     */
    public static String GetPulishChannel(){
        String orignalChannel = "";
        Log.e(TAG, "GetPulishChannel :" + orignalChannel);
        return orignalChannel;
    }

    /**
     * Always returns an empty string.
     */
    public static String GetJGAppKeyAndKey(){
        return "";
    }

    /**
     * Only logs, then returns an empty string.
     */
    public static String GetJGAppKeyAndScrect(){
        Log.d(TAG, "sglhz getJGAppKeyAndScrect seq");
        return "";
    }

    /**
     * Logs at error level; the LOG_ marker constants are passed through it at SDK init and at
     * login.
     */
    public static void logerr(String tag, String content) {
        Log.e(tag, content);
    }
    /**
     * Marker strings for the logerr calls; they are public and not final, so other code can
     * replace them.
     */
    public static String LOG_SDKINIT_START = "SDKINIT_START";
    public static String LOG_SDKINIT_END = "SDKINIT_END";
    public static String LOG_ACTIVIE_START = "ACTIVIE_START";
    public static String LOG_CHECK_CODE_UPDATE = "CHECK_CODE_UPDATE";
    public static String LOG_DOWNLOAD_CODE_UPDATE = "DOWNLOAD_CODE_UPDATE";
    public static String LOG_UNZIP_RES = "UNZIP_RES";
    public static String LOG_CHECK_RES_UPDATE = "CHECK_RES_UPDATE";
    public static String LOG_DOWNLOAD_RES_COMPELETE = "DOWNLOAD_RES_COMPELETE";
    public static String LOG_DOWNLOAD_CODE_COMPELET = "DOWNLOAD_CODE_COMPELETE";
    public static String LOG_CALL_LOGIN = "CALL_LOGIN";
    /**
     * Does nothing for this channel.
     */
    public static void OnFangChenMi() {

    }
    /***
     * 如果sdk需要返回游戏界面
     *
     * @param activity
     */
    public static void BackToGameLogin(Activity activity) {
    }

}
