/*
 * Declares the interface of a window-based SDK: prepare with an int id and a key, login with user
 * id, token, extra text and a LoginRsp callback, window creation (optionally from a mini-button
 * origin), window state and maximizing, onPause/onResume forwarding, a close callback, skin info
 * and dev mode.
 */
package com.rennonix.sdk;

import android.content.Context;

import com.rennonix.yoda.sdk.CloseRsp;
import com.rennonix.yoda.sdk.CreateWindowRsp;
import com.rennonix.yoda.sdk.LoginRsp;

public interface IYodaSDK {
    void close();

    void createWindow(Context context, CreateWindowRsp createWindowRsp);

    void createWindowWithMiniButtonOrigin(Context context, int originX, int originY, int originType, CreateWindowRsp createWindowRsp);

    String getVersionInfo();

    boolean isCreatedWindow();

    void login(Context context, String userId, String token, String extra, LoginRsp loginRsp);

    void maximizeWindow();

    void onPause();

    void onResume();

    void prepare(Context context, int id, String key);

    void setDevMode(int devMode);

    @Deprecated
    void setHostContext(Context context);

    void setOnCloseCallback(CloseRsp closeRsp);

    void setSkinInfo(String name, String value);
}
