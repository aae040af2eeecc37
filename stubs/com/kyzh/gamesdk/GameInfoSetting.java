// Stand-in for the kyzh SDK (the channel's sign-in), which is not rebuilt here. The game's keys.
package com.kyzh.gamesdk;

public class GameInfoSetting {
    public final String appId;
    public final String loginKey;
    public final String payKey;

    public GameInfoSetting(String appId, String loginKey, String payKey) {
        this.appId = appId;
        this.loginKey = loginKey;
        this.payKey = payKey;
    }
}
