// Stand-in for the kyzh SDK (the channel's sign-in), which is not rebuilt here. Account events.
package com.kyzh.gamesdk.listener;

import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;

public interface AccountCallBackLister {
    void onAccountEventCallBack(AccountEventResultInfo eventInfo);
}
