// Stand-in for QuickSDK (sign-in and billing), which is not rebuilt here. A notifier the game registers.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extra);

    void onFailed(String cpOrderID, String message, String extra);

    void onCancel(String cpOrderID);
}
