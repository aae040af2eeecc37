// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. The result the channel's init hears.
package com.fentato.sdk.bean;

public class TYRInitResult {
}
