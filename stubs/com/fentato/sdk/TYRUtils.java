// Stand-in for the TYR SDK (sign-in and billing, and the host of the channel adapter), which is not
// rebuilt here. A map as JSON.
package com.fentato.sdk;

import org.json.JSONObject;

import java.util.Map;

public class TYRUtils {
    public static String map2Jsonzy(Map map) {
        return new JSONObject(map).toString();
    }
}
