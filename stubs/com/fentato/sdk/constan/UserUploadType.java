// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. The kinds of role report.
package com.fentato.sdk.constan;

public enum UserUploadType {
    JOIN_SERVER, CREATE_ROLE, EXIT, FACTION, OTHER
}
