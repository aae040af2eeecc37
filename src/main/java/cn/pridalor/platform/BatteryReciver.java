/*
 * Turns each battery broadcast into a whole-number percent string and sends it to Unity's
 * CommonSDK object.
 */
package cn.pridalor.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the battery level, in percent, to Unity on each ACTION_BATTERY_CHANGED.
 */
public class BatteryReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Multiplying before dividing keeps precision: level 37 of scale 50 gives 3700 / 50 = 74.
		UnityPlayer.UnitySendMessage("CommonSDK", "OnBatteryChanged", "" + (level * 100 / scale));
	}
}
