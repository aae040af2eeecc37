/*
 * Drives the launcher's update check end to end against a local HTTP resource server. Each test
 * lays out or picks the served folder, opens the check screen through the AppStart host and waits
 * until the game screen shows. It then inspects the ClientRes folder and the version record in
 * dllLocalVersion.dat. Cases cover a newer package, an up-to-date client, a missing or unreadable
 * list, a checksum mismatch, an unreachable server, a cut package, old code files and test-only
 * versions.
 */
package cn.pridalor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.pridalor.platform.ui.ActivityCheckNew;

import com.fentato.sdk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import resserver.ResServer;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateToolTest {
    /**
     * This folder holds the shipped version list and update_1.0.1.zip; its path is relative to the
     * directory the tests run in.
     */
    static final File SHIPPED = new File("stubs/resserver/root");
    /**
     * Tests put this checksum into lists they write while still serving the shipped package;
     * testClientAlsoTakesTestVersions passes only if it matches that file.
     */
    static final String MD5 = "fccbb2b6217cdc69af456e82f46a00d8";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final AppStart host = new AppStart();
    /**
     * This is the app's ClientRes folder, read for the unpacked code and the saved version record.
     */
    final File clientRes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ClientRes");
    HttpServer server;

    /**
     * Stops whichever server the test started, even when the test fails.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves a folder that holds the shipped package and, unless null, this version list. */
    private File serve(String list) throws Exception {
        // The temporary folder becomes the server root; only the package is copied, so the list is
        // exactly what the test passes, or absent for null.
        File root = tmp.newFolder();
        File code = new File(root, "code_update");
        code.mkdirs();
        Files.copy(new File(SHIPPED, "code_update/update_1.0.1.zip").toPath(), new File(code, "update_1.0.1.zip").toPath());
        if (list != null) {
            Files.write(new File(code, "latest_version.txt").toPath(), list.getBytes("UTF-8"));
        }
        // The server is kept in the field so that stopServer shuts it down.
        server = ResServer.start(root);
        return root;
    }

    /**
     * Builds one list entry. Size is fixed at 462 and the file name always names the one served
     * package, so only version, md5 and type vary between tests.
     */
    private static String entry(String version, String md5, int type) {
        return "{\"version\":\"" + version + "\",\"size\":462,\"md5\":\"" + md5 + "\",\"fileName\":\"update_1.0.1.zip\",\"type\":" + type + "}";
    }

    private ActivityCheckNew checkAndOpenGame() {
        ActivityCheckNew check = host.open(ActivityCheckNew.class);
        // The test fails if the game screen is not up within 30 seconds of wall-clock time.
        assertTrue(host.until(host::gameScreenShown, 30000));
        return check;
    }

    private String saved() throws Exception {
        // Tests check this record with contains, because only its version field is pinned down.
        return new String(Files.readAllBytes(new File(clientRes, "dllLocalVersion.dat").toPath()), "UTF-8");
    }

    private void save(String version) throws Exception {
        clientRes.mkdirs();
        // Writes the record in the same JSON shape, so the app sees that version as already
        // installed.
        Files.write(new File(clientRes, "dllLocalVersion.dat").toPath(), ("{\"version\":\"" + version + "\"}").getBytes());
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndUnzipped() throws Exception {
        // Serves the shipped folder as it is, version list included.
        server = ResServer.start(SHIPPED);
        ActivityCheckNew check = checkAndOpenGame();
        assertEquals("game code 1.0.1\n", new String(Files.readAllBytes(new File(clientRes, "Game.bin").toPath())));
        assertTrue(new File(clientRes, "Data/config.txt").isFile());
        assertTrue(saved().contains("\"version\":\"1.0.1\""));
        // After unpacking, the temporary update.zip in the cache dir must be gone and the loading
        // text must show the unpacking message.
        assertFalse(new File(check.getCacheDir(), "update.zip").exists());
        assertEquals("更新下载完毕，资源解压中···", ((TextView) check.findViewById(R.id.tv_checkNew_loading)).getText().toString());
    }

    @Test
    public void upToDateOpensTheGameAtOnce() throws Exception {
        // Recording the newest shipped version beforehand must make the check skip the download,
        // so Game.bin never appears.
        save("1.0.1");
        server = ResServer.start(SHIPPED);
        checkAndOpenGame();
        assertFalse(new File(clientRes, "Game.bin").exists());
        assertTrue(saved().contains("1.0.1"));
    }

    @Test
    public void missingListSkipsTheUpdateAndShowsTheLaterText() throws Exception {
        serve(null);
        TextView text = (TextView) checkAndOpenGame().findViewById(R.id.tv_checkNew_loading);
        // Without a list the loading text changes only later, so the test keeps stepping the host
        // for up to 6 s until it appears.
        assertTrue(host.until(() -> "解压资源中，不消耗流量···".equals(text.getText().toString()), 6000));
        assertFalse(new File(clientRes, "Game.bin").exists());
    }

    @Test
    public void unreadableListSkipsTheUpdate() throws Exception {
        serve("not a version list");
        checkAndOpenGame();
        assertFalse(new File(clientRes, "Game.bin").exists());
        // An unreadable list leaves the record at 1.0.0.
        assertTrue(saved().contains("1.0.0"));
    }

    @Test
    public void md5MismatchInstallsNothing() throws Exception {
        serve("{\"datas\":[" + entry("1.0.1", "00000000000000000000000000000000", 1) + "]}");
        checkAndOpenGame();
        assertFalse(new File(clientRes, "Game.bin").exists());
        assertTrue(saved().contains("1.0.0"));
    }

    @Test
    public void unreachableServerOrBrokenPackageStillOpensTheGame() throws Exception {
        // The first run has no server at all, yet the game screen must still open.
        checkAndOpenGame();
        byte[] zip = Files.readAllBytes(new File(SHIPPED, "code_update/update_1.0.1.zip").toPath());
        File part = tmp.newFile();
        Files.write(part.toPath(), Arrays.copyOf(zip, 40)); // cut off inside its first file
        // The listed MD5 is the cut file's own, so the checksum passes and the failure comes only
        // when unzipping.
        File root = serve("{\"datas\":[" + entry("1.0.1", cn.pridalor.tool.MD5.getFile(part), 1) + "]}");
        // Overwrites the full package that serve() copied with the cut one.
        Files.copy(part.toPath(), new File(root, "code_update/update_1.0.1.zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // On a second run the cut package must not change the record, which still reads 1.0.0.
        checkAndOpenGame();
        assertTrue(saved().contains("1.0.0"));
    }

    @Test
    public void newerApkDeletesTheOldCode() throws Exception {
        // Starts from an older record with code files in place; with 1.0.0 the only listed
        // version, Game.bin and Assembly-CSharp.bin must be gone afterwards.
        save("0.9.0");
        Files.write(new File(clientRes, "Game.bin").toPath(), "old".getBytes());
        Files.write(new File(clientRes, "Assembly-CSharp.bin").toPath(), "old".getBytes());
        serve("{\"datas\":[" + entry("1.0.0", MD5, 1) + "]}");
        checkAndOpenGame();
        assertFalse(new File(clientRes, "Game.bin").exists());
        assertFalse(new File(clientRes, "Assembly-CSharp.bin").exists());
    }

    @Test
    public void testClientAlsoTakesTestVersions() throws Exception {
        // An empty testVersion.txt in the external cache dir marks a test client, so the type-2
        // entry 1.0.2 is installed over the type-1 entry 1.0.1.
        File testMark = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "testVersion.txt");
        testMark.getParentFile().mkdirs();
        testMark.createNewFile();
        serve("{\"datas\":[" + entry("1.0.1", MD5, 1) + "," + entry("1.0.2", MD5, 2) + "]}");
        checkAndOpenGame();
        assertTrue(saved().contains("\"version\":\"1.0.2\""));
    }

    @Test
    public void versionsCompareByTheirDigits() {
        // Digits are joined in order, so "v1.2.3" gives 123; text without digits, or null, gives
        // -1.
        assertEquals(123, VersionData.getVersionFromStr("v1.2.3"));
        assertEquals(-1, VersionData.getVersionFromStr("none"));
        assertEquals(-1, VersionData.getVersionFromStr(null));
    }
}
