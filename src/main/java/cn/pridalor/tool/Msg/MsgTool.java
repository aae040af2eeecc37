package cn.pridalor.tool.Msg;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Named messages: each name has one handler, the one registered last, and a message goes to it on
 * the sender's thread.
 */
public class MsgTool {
    private static final String TAG = "MsgTool";
    private static final Map<String, IMsgCallback> handlers = new HashMap<String, IMsgCallback>();

    public static synchronized void RegHandler(String name, IMsgCallback callback) {
        handlers.put(name, callback);
    }

    public static void SendMsg(String name) {
        SendMsg(name, null);
    }

    public static void SendMsg(String name, Object param) {
        IMsgCallback callback;
        synchronized (MsgTool.class) {
            callback = handlers.get(name);
        }
        if (callback == null) {
            Log.e(TAG, "no handler for " + name);
            return;
        }
        callback.callback(param);
    }
}
