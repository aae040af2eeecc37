/*
 * Robolectric tests for the PlatformTool bridge that Unity calls by name. Each test opens the game
 * activity through an AppStart host and sends string calls made of the tool's class name, a method
 * name and words after it. It then checks either the returned string or what reached the system:
 * shadowed connectivity, Wi-Fi, notification, sensor and clipboard services, toasts, dialogs,
 * broadcasts, started activities and logged UnitySendMessage lines. Tests that change device facts
 * set shadow state or static Build fields before the call that reads them.
 */
package cn.pridalor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fentato.sdk.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformToolTest {
    /**
     * The trailing space separates the class name from the method name that each call appends.
     */
    static final String TOOL = "cn.pridalor.platform.PlatformTool ";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final AppStart host = new AppStart();
    CustomUnityPlayerActivity game;

    @Before
    public void openGameScreen() {
        // Unity's tool object lives for the process: each test's app gets a new one.
        ReflectionHelpers.setStaticField(PlatformTool.class, "instance", null);
        // The screen opens only after the reset, so it starts with no tool left from an earlier
        // test.
        game = host.open(CustomUnityPlayerActivity.class);
        host.run(50);
    }

    /**
     * Prefixes the tool's class name and returns what AppStart.call gives back, which the tests
     * compare as strings such as "0.0" or "true".
     */
    private static String unity(String call) {
        return AppStart.call(TOOL + call);
    }

    /**
     * Before InitNotchInfo the left notch reads "0.0". A vivo device set up without notch data
     * still reads "0.0". An oppo device reads "80.0" only once the package manager reports the
     * oppo heteromorphism feature, and InitNotchInfo is called again after each change.
     */
    @Test
    public void notchIsReadForTheManufacturer() {
        assertEquals("0.0", unity("GetNotchLeft"));
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        unity("InitNotchInfo");
        assertEquals("0.0", unity("GetNotchLeft"));
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "oppo");
        shadowOf(game.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        unity("InitNotchInfo");
        assertEquals("80.0", unity("GetNotchLeft"));
    }

    @Test
    public void batteryLevelReachesUnityWhileRegistered() {
        unity("regBatteryReceiver true");
        // Level 30 on a scale of 200 must reach Unity as 15, that is 30 * 100 / 200, so the raw
        // level is not what gets sent.
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        host.run(50);
        List<String> sent = AppStart.logs("Unity");
        assertEquals("UnitySendMessage CommonSDK OnBatteryChanged 15", sent.get(sent.size() - 1));
        // After unregistering, a further battery broadcast must add no line to the Unity log.
        unity("regBatteryReceiver false");
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90));
        host.run(50);
        assertEquals(sent.size(), AppStart.logs("Unity").size());
    }

    @Test
    public void mobileNetTypeFollowsTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the answer is "0".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("0", unity("getMobileNetType"));
        // Each row is connection type, mobile subtype, subtype name and expected answer: Wi-Fi
        // gives "0", EDGE "2", HSPAP "3", LTE "4", TD-SCDMA named "td-scdma" "3" and NR "1".
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, "", "0"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE", "2"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP", "3"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE", "4"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_TD_SCDMA, "td-scdma", "3"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR", "1"}};
        for (Object[] c : cases) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, (int) c[0], (int) c[1], true, NetworkInfo.State.CONNECTED);
            // newInstance takes no subtype name, so each row's name is written into mSubtypeName
            // by reflection.
            ReflectionHelpers.setField(info, "mSubtypeName", c[2]);
            shadowOf(connectivity).setActiveNetworkInfo(info);
            // The subtype name is the assertion message, so a failing row names itself.
            assertEquals((String) c[2], c[3], unity("getMobileNetType"));
        }
    }

    @Test
    public void wifiLevelFollowsTheSignal() {
        // The Wi-Fi manager comes from the application context, and a default WifiInfo is set so
        // there is a connection to read.
        WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        // A full signal must read as level "3" and no signal as "0".
        ShadowWifiManager.setSignalLevelInPercent(1f);
        assertEquals("3", unity("getWifiSingleLevel"));
        ShadowWifiManager.setSignalLevelInPercent(0f);
        assertEquals("0", unity("getWifiSingleLevel"));
    }

    @Test
    public void notificationSettingIsRead() {
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The answer is the string form of the notification setting, checked both ways.
        shadowOf(notifications).setNotificationsEnabled(false);
        assertEquals("false", unity("isNotiPushOpen"));
        shadowOf(notifications).setNotificationsEnabled(true);
        assertEquals("true", unity("isNotiPushOpen"));
    }

    @Test
    public void accelerometerListenerComesAndGoes() {
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        // With an accelerometer added, the tool's listener must be registered for the tool's own
        // sensor field. After GyroscopeUnRegister it must be registered for no sensor at all.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        unity("InitGyroscopeRegister");
        PlatformTool tool = PlatformTool.getInstance();
        assertTrue(shadowOf(sensors).hasListener(tool.listener, tool.sensor));
        unity("GyroscopeUnRegister");
        assertFalse(shadowOf(sensors).hasListener(tool.listener));
    }

    @Test
    public void windowBrightnessAndClipboardAreSet() {
        // Setting 2 after 0.5 must still leave "0.5" as the reading, so the second call does not
        // change the brightness. The host runs before the reading is taken.
        unity("setScreenBrightness 0.5");
        unity("setScreenBrightness 2");
        host.run(50);
        assertEquals("0.5", unity("getScreenBrightness"));
        // Every word after the method name ends up in the clip, here "code 42" as one text.
        unity("copyTextToClipboard code 42");
        host.run(50);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void toastScannerAndInstallerAreHandedToTheSystem() throws Exception {
        // The false argument must give a long toast.
        unity("showToast saved false");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // DCIMReset must broadcast a media scan whose data ends in /DCIM/shots, and it is the
        // first broadcast the application sends in this test.
        unity("DCIMReset shots");
        Intent scan = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getDataString().endsWith("/DCIM/shots"));
        // A path with no file gives "false". An existing file, even an empty one, gives "true" and
        // starts a VIEW activity typed as an Android package archive.
        assertEquals("false", unity("installApkAtPath " + new File(tmp.getRoot(), "none.apk")));
        File apk = tmp.newFile("game.apk");
        assertEquals("true", unity("installApkAtPath " + apk));
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void restartOpensTheGameScreenAgain() {
        // restarApplication must finish the current screen and make the host show the game screen
        // again. The brightness call that follows must land on the new screen's window, not the
        // finished one.
        unity("restarApplication");
        host.run(50);
        assertTrue(game.isFinishing());
        assertTrue(host.gameScreenShown());
        Activity again = host.screens.get(0).get();
        unity("setScreenBrightness 0.5");
        host.run(50);
        assertEquals(0.5f, again.getWindow().getAttributes().screenBrightness, 0);
    }

    @Test
    public void assetsFolderIsCopied() throws Exception {
        File dest = tmp.newFolder();
        // The ClientRes asset folder must be copied with its subfolders, so
        // Android/xml/localVersion.xml turns up as a file under the destination.
        assertEquals("true", unity("CopyAssetsPath ClientRes " + dest));
        assertTrue(new File(dest, "Android/xml/localVersion.xml").isFile());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        // The first argument is the text shown in tv_loading_dialog. Hiding must dismiss the
        // dialog and clear the tool's loadingDialog field.
        unity("ShowLodingDialog 加载中 false");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.tv_loading_dialog)).getText().toString());
        unity("HideLodingDialog");
        assertFalse(dialog.isShowing());
        assertNull(PlatformTool.getInstance().loadingDialog);
    }
}
