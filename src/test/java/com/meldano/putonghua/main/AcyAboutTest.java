package com.meldano.putonghua.main;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.Router;
import app.data.AppConfig;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcyAboutTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
        // appVersion is static; one test sets it, so it is cleared here or the next test would see
        // it.
        AppConfig.appVersion = null;
    }

    private static AcyAbout open() {
        // A real main activity resolves the route, so the about screen gets the intent the Router
        // builds.
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        Router.openScheme(main, "putonghua://account/about");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AcyAbout.class, intent).setup().get();
    }

    private static void write(File file, int kb) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes kb × 1024 zero bytes; only the size matters.
            out.write(new byte[kb * 1024]);
        }
    }

    /** 1536 KB of cache is offered as 1.5M; confirming deletes it. */
    @Test
    public void clearingTheCacheShowsItsSizeAndDeletesIt() throws IOException {
        TestSupport.server();
        AcyAbout about = open();
        File cache = about.getCacheDir();
        // The external cache is emptied first, so the two files below, 1024 + 512 = 1536 KB, make
        // up the 1.5M in the prompt.
        if (about.getExternalCacheDir() != null) app.eval.result.ViewUtilsKt.deleteDir(about.getExternalCacheDir());
        // One file inside a subdirectory and one at the top, so the checks prove the directory
        // goes as well as the loose file.
        write(new File(cache, "glide/a.bin"), 1024);
        write(new File(cache, "b.bin"), 512);

        about.binding.second.performClick();
        PopupWindow popup = shadowOf(about.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertNotNull(Screens.text(content, "缓存大小1.5M，确定要清除吗？"));
        content.findViewById(R.id.right_button).performClick();
        assertFalse(new File(cache, "b.bin").exists());
        assertFalse(new File(cache, "glide").exists());
    }

    /** The version, the agreement page, and the update check when config offers nothing newer. */
    @Test
    public void aboutShowsTheVersionTheAgreementAndNoUpdate() {
        TestSupport.server();
        AcyAbout about = open();
        assertEquals("1.0.0", about.binding.tvVersion.getText().toString());
        about.binding.titleText.performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(AcyBrowser.class.getName(), page.getComponent().getClassName());
        assertEquals("https://site.example/agreement", page.getStringExtra("url"));

        // The config's version now equals the installed 1.0.0, so nothing newer is offered.
        AppConfig.appVersion = "1.0.0";
        about.binding.fourth.performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
