// Stand-in for QuickSDK (sign-in and billing), which is not rebuilt here. Billing: no payment is taken
// here, so every order answers unpaid.
package com.quicksdk;

import android.app.Activity;

import com.google.gson.Gson;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Gson gson = new Gson();
        QuickSDK.answer("Payment.pay " + gson.toJson(orderInfo) + " " + gson.toJson(roleInfo),
                () -> QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", ""));
    }
}
