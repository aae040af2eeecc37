// Stand-in for QuickSDK (sign-in and billing), which is not rebuilt here. Sign-in: a login signs a new
// player in, and a login while one is signed in is an account switch.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    private int players;
    UserInfo signedIn;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        final boolean switching = signedIn != null;
        final UserInfo user = new UserInfo("player" + (++players), UUID.randomUUID().toString());
        signedIn = user;
        QuickSDK.answer("User.login " + user.getUID(), () -> {
            if (switching) {
                QuickSDK.getInstance().switchAccountNotifier.onSuccess(user);
            } else {
                QuickSDK.getInstance().loginNotifier.onSuccess(user);
            }
        });
    }

    public void logout(Activity activity) {
        signedIn = null;
        QuickSDK.answer("User.logout", () -> QuickSDK.getInstance().logoutNotifier.onSuccess());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        Log.i("QuickSDK", "User.setGameRoleInfo createRole=" + createRole + " " + new Gson().toJson(roleInfo));
    }
}
