// Stand-in for QuickSDK (sign-in and billing), which is not rebuilt here. The channel's configuration:
// one channel type, and no other values.
package com.quicksdk.utility;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 1;
    }

    public String getConfigValue(String key) {
        return null;
    }
}
