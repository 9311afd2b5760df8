package com.meldano.putonghua.layer;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import com.brivirix.share.AcyShare;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PopShareTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /**
     * putonghua://share: Moments takes the link through AcyShare to WeChat's open SDK, which finds
     * no WeChat here and says so; type=wechatsession sends a mini-program card the same way.
     */
    @Test
    public void theShareLinkReachesWeChat() {
        TestSupport.server();
        Screens.open("putonghua://share?title=%E6%B5%8B%E8%AF%84&desc=D&link=https%3A%2F%2Fexample.com%2Fr&imgUrl=https%3A%2F%2Fexample.com%2Fr.png&type=wechattime");
        ((View) Screens.shown("朋友圈").getParent()).performClick();
        Intent share = Screens.nextIntent();
        assertEquals(AcyShare.class.getName(), share.getComponent().getClassName());
        assertEquals("https://example.com/r", share.getStringExtra("url"));
        assertEquals("https://example.com/r.png", share.getStringExtra("imgUrl"));
        assertEquals(AcyShare.SharePlatform.WX_ZONE, share.getSerializableExtra("platform"));
        // Building AcyShare runs the share at once, so the toast and finishing are checked right
        // after setup.
        AcyShare screen = Robolectric.buildActivity(AcyShare.class, share).setup().get();
        assertEquals("您还没有安装微信", Screens.toast());
        assertTrue(screen.isFinishing());

        // type=wechatsession with userName, path and miniType sends a mini-program card; tapping
        // the friends option starts no activity, yet gives the same toast.
        Screens.open("putonghua://share?title=T&desc=D&link=https%3A%2F%2Fexample.com%2Fm&userName=gh_1&path=pages%2Fa&miniType=0&type=wechatsession");
        ((View) Screens.shown("微信好友").getParent()).performClick();
        assertEquals(null, Screens.nextIntent());
        assertEquals("您还没有安装微信", Screens.toast());
    }

    /** Copy link puts the link on the clipboard. */
    @Test
    public void copyLinkPutsItOnTheClipboard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the call; the COPY platform needs no image, so null is passed.
        AcyShare.start(host, "T", "D", "https://example.com/copy", null, AcyShare.SharePlatform.COPY);
        // Setting up AcyShare with the started intent performs the copy.
        Robolectric.buildActivity(AcyShare.class, Screens.nextIntent()).setup();
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/copy", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", Screens.toast());
    }

    /** The report certificate: the user, score, level and the job it suits, drawn to a JPEG and shared. */
    @Test
    public void theReportCertificateIsDrawnToAJpeg() throws Exception {
        TestSupport.server();
        TestSupport.login("小吴");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Score "88.5" and grade "二级甲等"; the logged-in user's name fills the card.
        PopReportShareCanvas canvas = new PopReportShareCanvas(host, null, "88.5", "二级甲等");
        canvas.show();
        // Lets the dialog lay out before its texts are read.
        Screens.idle(500);
        View card = canvas.getWindow().getDecorView();
        assertNotNull(Screens.text(card, "88.5分"));
        assertEquals("小吴", canvas.getBinding().tvName.getText().toString());
        // "教师" is the job shown for this grade.
        assertEquals("教师", canvas.getBinding().tvJob.getText().toString());
        // Sharing writes report_share.jpeg to the host's files dir before the toast; its first two
        // bytes, 0xFF 0xD8, are the JPEG start-of-image marker.
        canvas.getBinding().btnShare.performClick();
        assertEquals("您还没有安装微信", Screens.toast());
        byte[] jpeg = Files.readAllBytes(new File(host.getFilesDir(), "report_share.jpeg").toPath());
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
    }
}
