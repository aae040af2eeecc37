// Stand-in for a Yoda SDK response type: a bare type that IYodaSDK names; nothing calls into it.
package com.rennonix.yoda.sdk;

public interface LoginRsp {
}
