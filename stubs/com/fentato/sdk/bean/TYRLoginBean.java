// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. A signed-in player, as the channel
// reports it.
package com.fentato.sdk.bean;

public class TYRLoginBean {
    private String rawJson;
    private String token;
    private String sID;

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }
}
