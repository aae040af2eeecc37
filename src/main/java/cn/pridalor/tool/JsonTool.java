package cn.pridalor.tool;

import android.util.Log;

import com.google.gson.Gson;

public class JsonTool {
    private static final Gson gson = new Gson();

    public static String toStr(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Gives null for text that is not JSON of that class.
     */
    public static Object toObj(String json, Class<?> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.e("JsonTool", "toObj " + e);
            return null;
        }
    }
}
