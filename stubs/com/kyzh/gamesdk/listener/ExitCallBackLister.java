// Stand-in for the kyzh SDK (the channel's sign-in), which is not rebuilt here. The exit dialog's answer.
package com.kyzh.gamesdk.listener;

public interface ExitCallBackLister {
    void onExitDialogCancel();

    void onExitDialogSuccess();

    void onNotExitDialog();
}
