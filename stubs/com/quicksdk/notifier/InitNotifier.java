// Stand-in for QuickSDK (sign-in and billing), which is not rebuilt here. A notifier the game registers.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
