/*
 * Exposes device and app utilities through a lazily created singleton whose methods act on the
 * activity that getActivity returns, which follows UnityPlayer.currentActivity. It reads a notch
 * size into notchLeft by manufacturer, works out the mobile network generation and wifi signal
 * level, toggles a battery broadcast receiver and an accelerometer listener, manages one loading
 * dialog, and changes brightness and the clipboard on the UI thread. Shared state lives in
 * instance fields: the notch values, the receiver, the dialog, the sensor manager and the sensor.
 * InitNotchInfo must run before GetNotchLeft can return a nonzero value, and InitGyroscopeRegister
 * must run before GyroscopeUnRegister.
 */
package cn.pridalor.platform;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pridalor.tool.AssetFile;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlatformTool {

	private static final String TAG = "PlatformTool";
	/**
	 * Last activity seen by getActivity; it stays null until UnityPlayer.currentActivity has been
	 * non-null on some call.
	 */
	private Activity activity;
	private Activity getActivity() {
		// Follows the current activity; the last one is kept while none is current.
		if(UnityPlayer.currentActivity != null) {
			activity = UnityPlayer.currentActivity;
		}
		return activity;
	}
	private static PlatformTool instance;

	/**
	 * Creates the shared instance on the first call, with no synchronization around the null
	 * check.
	 */
	public static PlatformTool getInstance() {
		if (instance == null) {
			instance = new PlatformTool();
		}
		return instance;
	}

	public void DCIMReset(String albumName) {
		try {
			CustomUnityPlayerActivity.activity().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + albumName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void RemoveLogoView() {

	}

	public float GetNotchLeft() {
		Log.e(TAG,"GetNotchLeft");
		// Widens the int field to float; it is 0 until InitNotchInfo finds a notch.
		return notchLeft;
	}

	/**
	 * Only notchLeft is written in this class; the other three keep their default of 0.
	 */
	public int notchLeft;
	public int notchTop;
	public int notchRight;
	public int notchBottom;


	/**
	 * Runs one branch, chosen by a substring of the uppercased manufacturer name; each branch sets
	 * notchLeft only when it detects a notch and otherwise leaves the earlier value. Reflection
	 * failures are printed, and notchLeft is left unchanged.
	 */
	public void InitNotchInfo() {
		Log.e(TAG,"init notch");
		Log.e(TAG,"init notch  28lower");
		String manufacturer = Build.MANUFACTURER;
		// Uppercasing lets the contains checks below match whatever the case of the reported name.
		manufacturer = manufacturer.toUpperCase();
		Log.e(TAG,"init notch  manufacturer"+manufacturer);
		if (manufacturer.contains("HUAWEI")) {
			Log.e(TAG,"init notch  huawei");
			ClassLoader cl = getActivity().getClassLoader();
			try {
				Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
				Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
				// Static method, so the object passed to invoke is ignored.
				boolean hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
				Log.e(TAG,"hasNotch"+hasNotch);
				if (hasNotch) {
					Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
					int[] notchSize = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
					// Only a two-element result is used, and its second element becomes notchLeft.
					if (notchSize != null && notchSize.length == 2) {
						notchLeft = notchSize[1];
						Log.e(TAG,"notchLeft"+notchLeft);
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else if (manufacturer.contains("XIAOMI")) {
			Log.e(TAG,"init notch  xiaomi");
			ClassLoader cl = getActivity().getClassLoader();
			Class SystemProperties = null;
			try {
				SystemProperties = cl.loadClass("android.os.SystemProperties");
				Method get = SystemProperties.getMethod("get", new Class[]{String.class});
				String notchProperty = (String) get.invoke(SystemProperties, "ro.miui.notch");
				// A notch is reported only when the system property equals "1".
				boolean hasNotch = notchProperty.compareTo("1") == 0;
				Log.e(TAG,"hasNotch"+hasNotch);
				if (hasNotch) {
					int height = getActivity().getResources().getIdentifier("notch_height", "dimen", "android");
					// getIdentifier returns 0 when the resource does not exist, so this guard
					// skips the size lookup in that case.
					if (height > 0) {
						notchLeft = getActivity().getResources().getDimensionPixelSize(height);
						Log.e(TAG,"init notch  xiaomi notchLeft"+notchLeft);
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else if (manufacturer.contains("OPPO")) {
			Log.e(TAG,"init notch  OPPO");
			boolean hasNotch = getActivity().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
			Log.e(TAG,"hasNotch"+hasNotch);
			if (hasNotch) {
				// A fixed value is used here instead of a measured one.
				notchLeft = 80;
			}
		} else if (manufacturer.contains("VIVO")) {
			Log.e(TAG,"init notch  VIVO");
			ClassLoader cl = getActivity().getClassLoader();
			try {
				Class FtFeature = cl.loadClass("android.util.FtFeature");
				Method get = FtFeature.getMethod("isFeatureSupport", new Class[]{Integer.TYPE});
				// Passes a fixed feature flag, and a true result sets a fixed notchLeft of 32.
				boolean hasNotch = (boolean) get.invoke(FtFeature, 0x00000020);
				Log.e(TAG,"hasNotch"+hasNotch);
				if (hasNotch) {
					notchLeft = 32;
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Always drops any registered receiver first, so repeated calls never stack receivers; passing
     * false simply leaves none registered.
     */
    public void regBatteryReceiver(boolean flag){
		//注销广播(先注销再注册)
		if (batteryReciver != null){
			getActivity().unregisterReceiver(batteryReciver);
			batteryReciver = null;
		}
		//注册广播
		if (flag) {
			batteryReciver = new BatteryReciver();
			IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			getActivity().registerReceiver(batteryReciver, batteryFilter);
		}
	}

    private BatteryReciver batteryReciver;

	@SuppressLint("MissingPermission")
	public int getMobileNetType() {
		// Returns 0 when there is no connectivity service or the active network is not mobile;
		// otherwise it returns 2, 3 or 4 for the generation, or 1 for an unrecognized mobile
		// subtype.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager != null) {
			NetworkInfo networkInfo= connectivityManager.getActiveNetworkInfo();

			if(networkInfo!=null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

				int dataNetworkType = networkInfo.getSubtype();

				switch (dataNetworkType) {
					case TelephonyManager.NETWORK_TYPE_IDEN://(iDen)
					case TelephonyManager.NETWORK_TYPE_CDMA://电信的2g
					case TelephonyManager.NETWORK_TYPE_1xRTT://(联通1x)
					case TelephonyManager.NETWORK_TYPE_GPRS://(联通2g)
					case TelephonyManager.NETWORK_TYPE_EDGE://(移动2g)
						return 2;

					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_UMTS://(联通3g)
					case TelephonyManager.NETWORK_TYPE_HSDPA://(联通3g)
					case TelephonyManager.NETWORK_TYPE_HSUPA://(联通3g)
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						return 3;

					case TelephonyManager.NETWORK_TYPE_LTE://(联通电信 4g)
						return 4;

					default:
						// Unlisted subtypes fall back to matching by name: "WCDMA" gives 3, and
						// any other name gives 1.
						String subTypeName = networkInfo.getSubtypeName();
						if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000")) {
							return 3;
						} else {
							return 1;
						}
				}
			} else {
				return 0;
			}

		} else {
			return 0;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean isNotiPushOpen() {
		// Only versions above M are actually queried; M and below report true without checking.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			return notificationManager.areNotificationsEnabled();
		}
		return true;
	}

	public void restarApplication()
	{
        if(getActivity() == null){
            return;
        }
        Log.d(TAG,"restarApplication");
		// The launching intent is read before finish so that the restarted activity gets the same
		// intent.
		Intent intent = getActivity().getIntent();
		getActivity().finish();
		getActivity().startActivity(intent);
	}

	public int getWifiSingleLevel() {
		WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				// The result is a level from 0 to 3; 0 is also returned when there is no wifi
				// manager or connection info, so it does not always mean a weak signal.
				return WifiManager.calculateSignalLevel(info.getRssi(), 4);
			}
		}
		return 0;
	}

	public boolean CopyAssetsPath(String assetsPath, String desPath)
	{
		// The copy result is not checked, so this always returns true.
		AssetFile.CopyAssetsPath(getActivity() , assetsPath , desPath);
		return true;
	}

	public String GetPushlishChannel() {
		return "";
	}

	@SuppressWarnings("unused")
	public void ShowLodingDialog(String msg, boolean cancelable) {
		// Dismisses any dialog still showing, so only one dialog is tracked at a time.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(getActivity(), cancelable);
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	public void HideLodingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	public void showToast(String msg, boolean shortOrLong) {
		// true selects LENGTH_SHORT and false selects LENGTH_LONG.
		Toast.makeText(getActivity(), msg, shortOrLong ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	public void SDKLOG(String msg) {
	}

	public void WeiXinPay(String info) {
	}

	public void AlipayPay(String info) {
	}

	//获取当前窗口的亮度值 0 到 1，-1 表示跟随系统
	public float getScreenBrightness() {
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		return layoutParams.screenBrightness;
	}

	public void setScreenBrightness(float brightness) {
		// Values above 1 are ignored; anything at or below 1 is applied, including -1 to follow
		// the system.
		if (brightness > 1.0f) {
			return;
		}
		final Window window = getActivity().getWindow();
		final WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.screenBrightness = brightness;//设置screenBrightness 范围 0 到 1
		// The attributes are edited on the calling thread, but setAttributes is posted to the UI
		// thread, where window changes are applied.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				window.setAttributes(layoutParams);
			}
		});
	}

	LoadingDialog loadingDialog;

	public void copyTextToClipboard(final String txt) {
		// The clipboard is written on the UI thread, and the text is captured by the final
		// parameter.
		getActivity().runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("data",txt);
				clipboardManager.setPrimaryClip(clipData);
			}
		});
	}

	public SensorManager sensorManager;
	public Sensor sensor;
    public void InitGyroscopeRegister(){
        // The manager and sensor are looked up once and reused, and each call registers the same
        // listener again.
        if(sensorManager == null){
            sensorManager = (SensorManager)CustomUnityPlayerActivity.activity().getSystemService(Context.SENSOR_SERVICE);
        }
        if(sensor == null){
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void GyroscopeUnRegister(){
		// Relies on InitGyroscopeRegister having set sensorManager and sensor.
		sensorManager.unregisterListener(listener, sensor);
	}

    /**
     * Keeps the last sampled time and axis values across events so it can throttle readings and
     * compare them.
     */
    SensorEventListener listener = new SensorEventListener() {
		long last_time = 0;
		float last_x = 0;
		float last_y = 0;
		float last_z = 0;
        public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// Nanosecond timestamps divided by 1,000,000 give milliseconds: events 1.5e9 ns
				// apart give 1500 and are sampled, while 8e8 ns apart give 800 and are skipped.
				long time_dif = Math.abs(event.timestamp - last_time) / 1000000;
				if(time_dif > 1000){
					last_time = event.timestamp;
					Log.e(TAG,"加速度 1秒_____________________");
					// Movement means x or y changed by more than 1 since the last sample; z is
					// stored but not compared.
					if (event.values[0] - last_x > 1 || event.values[0] - last_x < -1 ||
							event.values[1] - last_y > 1 || event.values[1] - last_y < -1) {
						Log.e(TAG,"加速度 动了一下_____________________");
					}
					last_x = event.values[0];
					last_y = event.values[1];
					last_z = event.values[2];
					Log.e(TAG,"加速度： x:" + event.values[0] + " y:" + event.values[1] + " z:" + event.values[2]);
				}
			}
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

	/**
	 * Returns false for a null path, a missing file or a failed chmod, and returns true once the
	 * install intent has been started.
	 */
	public boolean installApkAtPath(String filePath) {
		if (filePath == null) {
			Log.e("SelfUpdate", "SelfUpdate.installApk strFilePath is null");
			return false;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			Log.e("SelfUpdate", "SelfUpdate.installApk file not exist");
			return false;
		}

		// Files under /data/data get mode 755 first; a nonzero exit status from chmod aborts with
		// false.
		if (filePath.startsWith("/data/data")) {
			try {
				String command = "chmod " + "755" + " " + filePath;
				Runtime runtime = Runtime.getRuntime();
				// 以参数数组执行，路径中的空格不会被拆开
				Process proc = runtime.exec(new String[]{"chmod", "755", filePath});
				int status = proc.waitFor();
				if (status != 0) {
					Log.e("chmod", command);
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		Context context =  getActivity();
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		// Opens the file URI with the package archive MIME type in a new task.
		i.setDataAndType(Uri.fromFile(file),	"application/vnd.android.package-archive");
		context.startActivity(i);
		return true;
	}
}
