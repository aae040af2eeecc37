// Stand-in for the kyzh SDK (the channel's sign-in), which is not rebuilt here. An account event
// (1000-1002 login, 1003-1005 account switch, 1006-1008 logout) with its player.
package com.kyzh.gamesdk.bean.info;

public class AccountEventResultInfo {
    private final int eventType;
    private final PlayerInfo playerInfo;

    public AccountEventResultInfo(int eventType, PlayerInfo playerInfo) {
        this.eventType = eventType;
        this.playerInfo = playerInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public String toString() {
        return "event " + eventType + " player " + playerInfo.getPlayerId();
    }

    public static class PlayerInfo {
        private final String playerId, token, name, idcard, pi;

        public PlayerInfo(String playerId, String token, String name, String idcard, String pi) {
            this.playerId = playerId;
            this.token = token;
            this.name = name;
            this.idcard = idcard;
            this.pi = pi;
        }

        public String getPlayerId() {
            return playerId;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getPi() {
            return pi;
        }
    }
}
