// Stand-in for QuickSDK (sign-in and billing), which is not rebuilt here. A signed-in player.
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    private String token;
    private String channelToken;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }
}
