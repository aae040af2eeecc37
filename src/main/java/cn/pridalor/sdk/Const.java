/*
 * Holds the Unity target object name and the callback method names that results are sent to.
 */
package cn.pridalor.sdk;

/**
 * 事件回调字符串
 */
public class Const {
    /**
     * Name of the Unity object that receives the callback methods listed below.
     */
    public static final String CommonSDK = "CommonSDK";
    /**
     * OnSDK事件回调名
     */
    //初始化回调
    public static final String InitCallback = "OnSDKInitResult";
    //登录回调
    public static final String LoginCallback = "OnSDKLoginCallback";
    //登出回调
    public static final String OnLogoutResult = "OnSDKLogoutCallback";
    //游戏自己登出
    public static final String OnSDKSelfLogoutCallback = "OnSDKSelfLogoutCallback";
    //切换账号回调
    public static final String OnSwitchResult = "OnSDKSwitchCallback";
    //支付回调
    public static final String OnPayResult = "OnSDKPayCallback";
    //防沉迷回调
    public static final String OnFangChenMi = "OnFangChenMiCallBack";
    //错误回调
    public static final String OnError = "OnSDKError";
}
