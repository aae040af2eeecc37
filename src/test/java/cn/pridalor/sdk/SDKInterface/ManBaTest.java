/*
 * Robolectric tests for the ManBa channel adapter. Opening the game screen through AppStart runs
 * the SDK init and sign-in. Tests then send calls by name through AppStart.call or call ManBa
 * directly, and they inject kyzh account events. Results are read from the Unity, TYRSDK, TYRL,
 * kyzh and ManBa.TAG logs. Calls that end the process run under a SecurityManager that turns
 * System.exit into an exception.
 */
package cn.pridalor.sdk.SDKInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.pridalor.platform.AppStart;
import cn.pridalor.platform.CustomUnityPlayerActivity;

import com.kyzh.gamesdk.api.SDKAPI;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManBaTest {
    static final String CLASS = "cn.pridalor.sdk.SDKInterface.ManBa ";
    /**
     * A role with %s for its numeric type. Level 12, zone z1 and 100 coins are what the report and
     * pay tests look for.
     */
    static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"12\",\"zoneId\":\"z1\",\"zoneName\":\"s1\",\"coinNum\":\"100\",\"type\":\"%s\"}";
    final AppStart host = new AppStart();
    CustomUnityPlayerActivity game;

    /**
     * Thrown from checkExit so a System.exit call unwinds back into runUntilExit instead of
     * stopping the test JVM.
     */
    static class Exit extends SecurityException {
    }

    @Before
    public void openGameScreen() {
        game = host.open(CustomUnityPlayerActivity.class);
        host.run(100);
    }

    private static List<String> toUnity() {
        return AppStart.logs("Unity");
    }

    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    private static String lastStarting(String tag, String start) {
        // The last log line of the tag that starts with the prefix, or null if none does; reduce
        // keeps the later of each pair.
        return AppStart.logs(tag).stream().filter(m -> m.startsWith(start)).reduce((a, b) -> b).orElse(null);
    }

    /** Runs the host until the app calls System.exit, which is trapped. */
    private void runUntilExit(Runnable call) {
        // checkPermission is left empty so every other permission passes and only exit is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            call.run();
            host.run(200);
            // Reached only if neither the call nor host.run(200) led to System.exit.
            fail("no exit");
        } catch (Exit expected) {
        } finally {
            // The manager is removed whatever happens, so it never outlives the test.
            System.setSecurityManager(null);
        }
    }

    private void event(int type) {
        // Delivers an account event of the given type for player 7 straight into the kyzh account
        // callback, then runs the host so posted answers arrive.
        SDKAPI.getInstance().account.onAccountEventCallBack(new AccountEventResultInfo(type,
                new AccountEventResultInfo.PlayerInfo("7", "t7", "player7", "", "")));
        host.run(100);
    }

    @Test
    public void openingInitsKyzhAndSignsThePlayerIn() {
        // Init reaches Unity first with an empty payload. The last Unity message is the login
        // callback, whose rawJson carries the session id, author, real-name and ID-card fields.
        assertEquals("UnitySendMessage CommonSDK OnSDKInitResult ", toUnity().get(0));
        assertTrue(AppStart.logs(ManBa.TAG).contains("Platform onInitChange"));
        String login = last(toUnity());
        assertTrue(login.startsWith("UnitySendMessage CommonSDK OnSDKLoginCallback {\"rawJson\""));
        assertTrue(login.contains("sessionid") && login.contains("author") && login.contains("real_name") && login.contains("id_card"));
    }

    @Test
    public void platformLoginSendsTheLoginBean() {
        // PlatformLogin resends the login already made at start, so the same message is found
        // twice.
        String first = last(toUnity());
        AppStart.call(CLASS + "PlatformLogin {}");
        host.run(100);
        assertEquals(2, toUnity().stream().filter(first::equals).count());
    }

    @Test
    public void syncPlayerInfoReportsTheRoleWithItsType() {
        // Type codes map 1 to JOIN_SERVER, 2 to CREATE_ROLE, 4 to EXIT, 6 to FACTION and 3 to
        // OTHER. The role level must arrive as rolelevel.
        String[][] types = {{"1", "JOIN_SERVER"}, {"2", "CREATE_ROLE"}, {"4", "EXIT"}, {"6", "FACTION"}, {"3", "OTHER"}};
        for (String[] type : types) {
            ManBa.SyncPlayerInfo(String.format(ROLE, type[0]));
            String report = lastStarting("TYRSDK", "reportedRoleInfo");
            assertTrue(report, report.contains("\"type\":\"" + type[1] + "\"") && report.contains("\"rolelevel\":\"12\""));
        }
    }

    @Test
    public void payTakesTheJsonAndTheLastRoleAndIsUnpaid() {
        // The role is synced first because pay takes roleid, level, coins and server from the last
        // synced role. The rest comes from the JSON: goodsId becomes product_id, orderNo
        // cporder_sn, money amount and gooodsNum buyNum.
        AppStart.call(CLASS + "SyncPlayerInfo " + String.format(ROLE, "1"));
        AppStart.call(CLASS + "PlatformPay {\"goodsId\":\"g1\",\"goodsName\":\"gem\",\"money\":6.0,\"orderNo\":\"o1\",\"gooodsNum\":\"3\"}");
        host.run(100);
        String pay = lastStarting("TYRSDK", "pay ");
        for (String part : new String[] {"\"roleid\":\"r1\"", "\"cporder_sn\":\"o1\"", "\"amount\":6.0", "\"buyNum\":\"3\"",
                "\"coinNum\":\"100\"", "\"product_id\":\"g1\"", "\"roleLevel\":\"12\"", "\"serverId\":\"z1\""}) {
            assertTrue(part, pay.contains(part));
        }
        // TYRSDK.pay answers every order with CODE_PAY_FAIL, so ManBa logs result 5.
        assertTrue(AppStart.logs(ManBa.TAG).contains("Platform onPayResult5"));
    }

    @Test
    public void chatAndLogoutReachTheSdk() {
        AppStart.call(CLASS + "PlatformChatInfo {\"roleId\":\"r1\",\"roleName\":\"hero\",\"typeName\":\"world\",\"content\":\"hi\"}");
        AppStart.call(CLASS + "PlatformLogOut");
        // Chat arguments keep their order. Logout must show up as an onGameLogout line in the TYRL
        // log.
        assertTrue(AppStart.logs("TYRSDK").contains("uploadChatInfo r1 hero world hi"));
        assertTrue(AppStart.logs("TYRL").contains("application init onGameLogout"));
    }

    @Test
    public void exitGameEndsTheAppThroughTheKyzhDialog() {
        // PlatformExitGame must end in System.exit after the kyzh exit is confirmed and onDestroy
        // runs, both seen in the kyzh log.
        runUntilExit(() -> AppStart.call(CLASS + "PlatformExitGame"));
        assertTrue(AppStart.logs("kyzh").contains("exit: the player confirms"));
        assertTrue(AppStart.logs("kyzh").contains("onDestroy"));
    }

    @Test
    public void accountEventsReachTyr() {
        // The Unity count is taken before any event. Events 1001 and 1002 must each give a failed
        // login to TYRSDK, and these two together with 1004, 1005, 1007 and 1008 must add no Unity
        // message.
        int sent = toUnity().size();
        event(1001);
        event(1002);
        assertEquals(2, AppStart.logs("TYRSDK").stream().filter(m -> m.startsWith("setLoginResult false")).count());
        for (int ignored : new int[] {1004, 1005, 1007, 1008}) {
            event(ignored);
        }
        assertEquals(sent, toUnity().size());
        // Event 1003 must tell Unity of a logout.
        event(1003);
        assertEquals("UnitySendMessage CommonSDK OnSDKLogoutCallback true", last(toUnity()));
        // Event 1006 must exit the process and finish the game screen.
        runUntilExit(() -> event(1006));
        assertTrue(game.isFinishing());
    }
}
