// Stand-in for the kyzh SDK (the channel's sign-in), which is not rebuilt here. The init result.
package com.kyzh.gamesdk.listener;

public interface InitCallBackLister {
    void onSuccess();

    void onFailure(int code, String msg);
}
