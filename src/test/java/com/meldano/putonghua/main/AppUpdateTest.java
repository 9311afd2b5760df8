/*
 * Checks the update offer on the main screen. The config names a version, AcyMain opens and shows
 * an UpdateDialog, and its buttons either start ApkUpdateService to download and install the file
 * or close the offer for good. offered sets the version the server's config returns, loads the
 * config, waits until AppConfig holds that version, then builds AcyMain and waits for the dialog.
 * AppConfig, ShellState and ApkUpdateService keep static fields, so tearDown clears each of them
 * for the next test.
 */
package com.meldano.putonghua.main;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.common.CommandBus;
import app.data.AppConfig;
import app.detail.UpdateDialog;
import com.meldano.putonghua.TestSupport;
import stubs.server.ShellState;
import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
        ShellState.of(TestSupport.server()).offeredVersion = null;
        AppConfig.appVersion = null;
        AppConfig.appUrl = null;
        AppConfig.schemes.clear();
        ApkUpdateService.downloading = false;
    }

    /** config names [version]; the test tab then opens and offers it. */
    private static UpdateDialog offered(String version) {
        ShellState.of(TestSupport.server()).offeredVersion = version;
        AppConfig.loadConfig();
        // The main screen is built only after the config holds the version, so it finds the offer
        // when it opens.
        TestSupport.await(() -> version.equals(AppConfig.appVersion));
        Robolectric.buildActivity(AcyMain.class).setup();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /** 立即更新 downloads the offered file from the stand-in and sends the install intent for it. */
    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        StubServer server = TestSupport.server();
        UpdateDialog dialog = offered("1.1.0");
        assertEquals("最新版本 1.1.0", dialog.binding.textView4.getText().toString());
        assertEquals("立即更新", dialog.binding.textView2.getText().toString());

        dialog.binding.textView2.performClick();
        assertFalse(dialog.isShowing());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent start = app.getNextStartedService();
        assertEquals(ApkUpdateService.class.getName(), start.getComponent().getClassName());
        // The saved name uses an underscore while the server path uses a hyphen, so the two are
        // checked separately.
        assertEquals("putonghua_1.1.0.apk", start.getStringExtra("name"));
        assertEquals(server.origin() + "/files/putonghua-1.1.0.apk", start.getStringExtra("url"));

        // The service is created and started by hand with the captured intent, and the install
        // intent appears once the download ends.
        ApkUpdateService service = Robolectric.buildService(ApkUpdateService.class, start).create().startCommand(0, 1).get();
        TestSupport.await(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.meldano.putonghua.FileProvider", install.getData().getAuthority());
        // The read grant lets the installer open the FileProvider uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(service.downloadDir, "putonghua_1.1.0.apk");
        // The downloaded file matches the server's bytes exactly.
        assertArrayEquals(server.file("putonghua-1.1.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    /** 以后再说 closes without a download, and a later config does not offer it again. */
    @Test
    public void laterClosesAndTheOfferIsNotRepeated() {
        UpdateDialog dialog = offered("2.0.0");
        assertEquals("以后再说", dialog.binding.textView1.getText().toString());
        dialog.binding.textView1.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Sending cmd_config_finish again plays the part of a later config.
        CommandBus.send(RuntimeEnvironment.getApplication(), "cmd_config_finish", null);
        TestSupport.await(() -> true);
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog is still the dismissed one, so no second offer was made.
        assertSame(dialog, latest);
        assertFalse(latest.isShowing());
    }

    @Test
    public void theSameVersionIsNotOffered() {
        TestSupport.server();
        AppConfig.loadConfig();
        // Without an offered version set, the config reports 1.0.0.
        TestSupport.await(() -> "1.0.0".equals(AppConfig.appVersion));
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        // Waiting for the test tab's items gives the main screen time to act on the config, so a
        // null dialog means no offer was made rather than a check that hasn't run yet.
        TestSupport.await(() -> main.testFragment.getAdapter().getItems().size() > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
