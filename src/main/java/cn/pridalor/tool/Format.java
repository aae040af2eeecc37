package cn.pridalor.tool;

import java.util.Locale;

public class Format {
    /**
     * A readable size, such as 512B, 2.00KB or 1.50MB.
     */
    public static String sizeBytesToStr(int size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return floatToStr(size / 1024f) + "KB";
        }
        if (size < 1024 * 1024 * 1024) {
            return floatToStr(size / (1024f * 1024f)) + "MB";
        }
        return floatToStr(size / (1024f * 1024f * 1024f)) + "GB";
    }

    /**
     * The value with two decimals.
     */
    public static String floatToStr(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
