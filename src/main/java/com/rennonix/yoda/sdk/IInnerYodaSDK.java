/*
 * Exposes dev mode, a skin-check flag and a settable instance; INNER_YODA_SDK is always null.
 */
package com.rennonix.yoda.sdk;

public interface IInnerYodaSDK {
    public static final IInnerYodaSDK INNER_YODA_SDK = null;

    int getDevMode();

    IInnerYodaSDK getInstance();

    boolean getIsCheckSkinInfo();

    void setInstance(IInnerYodaSDK iInnerYodaSDK);
}
