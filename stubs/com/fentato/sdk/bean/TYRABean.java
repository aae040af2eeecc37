// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. The game's logout data.
package com.fentato.sdk.bean;

public class TYRABean {
}
