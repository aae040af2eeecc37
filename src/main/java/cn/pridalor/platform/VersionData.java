/*
 * Holds update metadata and derives an integer version by keeping only the digits of the version
 * string, caching the parsed value; toString delegates to JsonTool.toStr.
 */
package cn.pridalor.platform;

import android.util.Log;

import cn.pridalor.tool.JsonTool;

public class VersionData {
	public String version;
	public int size;
	public String md5;
	public String fileName;
	public int type;
	private int versionCode = -1;
	
	/**
	 * Concatenates every digit and parses the result, so "1.2.10" becomes 1210, while "beta" gives
	 * an empty string that fails to parse and returns -1; null also returns -1.
	 */
	public static int getVersionFromStr(String ver) {
		int ret = -1;
		if (ver != null) {
			String v1 = "";
			for (int i = 0; i < ver.length(); ++i) {
				if (ver.charAt(i) >= '0' && ver.charAt(i) <= '9') {
					v1 += ver.charAt(i);
				}
			}
			
			try {
				ret = Integer.parseInt(v1);
			} catch (Exception e) {
				Log.e("ApkUpdateTool", "getVersionFromStr:" + v1);
				ret = -1;
			}
		}
		
		return ret;
	}

	public int getVersion() {
		// Both -1 and 0 count as not yet computed, so a version that parses to 0 is parsed again
		// on every call.
		if (versionCode == -1 || versionCode == 0) {
			versionCode = getVersionFromStr(version);
		}
		return versionCode;
	}
	
	@Override
	public String toString() {
		return JsonTool.toStr(this);
	}
}
