package cn.pridalor.sdk;

import android.app.Activity;

/**
 * 游戏数据统计接口
 */
public interface ICount {
    //初始化数据统计SDK
    public void init( Activity a, String AppID );
    //登录账号
    public void userLogin(String strJson);
    //创建新角色
    public void regNewUser( String strJson );
    //付费统计
    public void startPay(String strJson);
    //付费成功统计
    public void paySuccess(String strPlayerId);
    //自定义事件
    public void setEventPoint(String strPonit);
    //退出游戏统计
    public void exitApp();
}
