/*
 * Opens the game activity directly in the AppStart host and checks, through logged messages, what
 * it sends to Unity and to the SDKs. It covers start-up, login, switch and logout, payment, role
 * updates, exit and lifecycle forwarding. Each Unity call is made with AppStart.call on the
 * activity class and followed by 100 ms of host steps.
 */
package cn.pridalor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityPlayerActivityTest {
    /**
     * The trailing space lets a method name and its arguments be appended straight after the class
     * name.
     */
    static final String CLASS = "cn.pridalor.platform.CustomUnityPlayerActivity ";
    final AppStart host = new AppStart();
    CustomUnityPlayerActivity game;

    @Before
    public void openGameScreen() {
        // Opened without the launcher, so no update check runs first.
        game = host.open(CustomUnityPlayerActivity.class);
        host.run(100);
    }

    private String lastToUnity() {
        List<String> sent = AppStart.logs("Unity");
        // The newest message logged under the Unity tag; the call throws if nothing has been sent
        // yet.
        return sent.get(sent.size() - 1);
    }

    private void unity(String call) {
        // The call's return value is dropped; its effects are checked through the logs.
        AppStart.call(CLASS + call);
        host.run(100);
    }

    @Test
    public void openingSetsUpTheSdksAndBringsTheUnityViewBack() {
        assertTrue(AppStart.logs("Unity").contains("UnitySendMessage CommonSDK OnSDKInitResult "));
        List<String> logs = AppStart.logs(CustomUnityPlayerActivity.TAG);
        assertTrue(logs.contains("init 初始化成功"));
        // Unity must be paused before it is restarted during start-up.
        assertTrue(logs.indexOf("pause unity") < logs.indexOf("ReStart Unity"));
        assertTrue(AppStart.logs("PlatformTool").contains("init notch"));
        assertTrue(host.gameScreenShown());
    }

    @Test
    public void loginSwitchAndLogoutReachUnity() {
        // The first requestLogin logs player1 in; a second one in the same session reports a
        // switch to player2.
        unity("requestLogin");
        assertTrue(lastToUnity().matches("UnitySendMessage CommonSDK OnSDKLoginCallback \\{\"uid\":\"player1\",.*\"channelToken\":\"1\"}"));
        unity("requestLogin");
        assertTrue(lastToUnity().startsWith("UnitySendMessage CommonSDK OnSDKSwitchCallback {\"uid\":\"player2\""));
        unity("requestLogout");
        assertEquals("UnitySendMessage CommonSDK OnSDKLogoutCallback true", lastToUnity());
    }

    @Test
    public void payHandsOrderAndRoleToTheSdkAndIsUnpaid() {
        // The SDK's pay log must carry the order ID, the count and the role ID, and the activity
        // then logs the payment as unpaid.
        unity("requestPay {\"cpOrderID\":\"o1\",\"goodsName\":\"gem\",\"count\":2,\"amount\":12.0,\"price\":6.0,\"gameRoleID\":\"r1\"}");
        String pay = AppStart.logs("QuickSDK").stream().filter(m -> m.startsWith("Payment.pay")).findFirst().get();
        assertTrue(pay.contains("\"cpOrderID\":\"o1\"") && pay.contains("\"count\":2") && pay.contains("\"gameRoleID\":\"r1\""));
        assertTrue(AppStart.logs(CustomUnityPlayerActivity.TAG).contains("支付失败:pay failed,cpOrderID:o1,message:unpaid"));
    }

    @Test
    public void updateRoleTellsTheSdkWhenTheRoleIsCreated() {
        // Sends type 2, then type 1: the second-to-last SDK log must show createRole=true with the
        // role name, and the last one createRole=false.
        unity("requestUpdateRole {\"roleID\":\"r1\",\"roleName\":\"hero\",\"type\":2}");
        unity("requestUpdateRole {\"roleID\":\"r1\",\"roleName\":\"hero\",\"type\":1}");
        List<String> logs = AppStart.logs("QuickSDK");
        assertTrue(logs.get(logs.size() - 2).startsWith("User.setGameRoleInfo createRole=true"));
        assertTrue(logs.get(logs.size() - 2).contains("\"gameRoleName\":\"hero\""));
        assertTrue(logs.get(logs.size() - 1).startsWith("User.setGameRoleInfo createRole=false"));
    }

    @Test
    public void exitWithNotShowExistClosesAtOnce() {
        // The NotShowExist login name closes the game at once, without a dialog and without the
        // SDK's exit call.
        unity("requestExit {\"loginName\":\"NotShowExist\"}");
        assertTrue(host.exited());
        assertFalse(AppStart.logs("QuickSDK").contains("Sdk.exit"));
    }

    @Test
    public void exitAsksThenGoesThroughTheSdk() {
        // Any other login name shows a dialog first; the game stays open until the dialog's button
        // is tapped, and then it exits through the SDK.
        unity("requestExit {\"loginName\":\"player1\"}");
        assertFalse(host.exited());
        assertTrue(host.tap("确定"));
        host.run(100);
        assertTrue(AppStart.logs("QuickSDK").contains("Sdk.exit"));
        assertTrue(host.exited());
    }

    @Test
    public void lifecycleCallsReachTheSdks() {
        game.onConfigurationChanged(new Configuration());
        game.onRequestPermissionsResult(7, new String[0], new int[0]);
        // Drives the only screen's lifecycle by hand; each listed callback must reach both the SDK
        // log and the kyzh log.
        host.screens.get(0).pause().stop().restart().start().resume().pause().stop().destroy();
        for (String call : new String[] {"onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, AppStart.logs("QuickSDK").contains("Sdk." + call + " CustomUnityPlayerActivity"));
            assertTrue(call, AppStart.logs("kyzh").contains(call));
        }
        // The configuration change must reach the TYRL application hook, and the permission result
        // must reach kyzh with its request code.
        assertTrue(AppStart.logs("TYRL").contains("application init onConfigurationChanged"));
        assertTrue(AppStart.logs("kyzh").contains("onRequestPermissionsResult 7"));
    }
}
