/*
 * A transparent-style share screen: start packs the share data into intent extras, and onCreate
 * reads them back into the public fields. It then hands off to ImageSaver for WeChat, Weibo or QQ,
 * or copies the url to the clipboard, and finishes straight away. close ends the screen without a
 * transition and is used by back presses and clickListener.
 */
package com.brivirix.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils2;
import app.share.image.ImageSaver;

import java.io.Serializable;

public class AcyShare extends AppCompatActivity {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * 调起分享参数
     */
    public Activity activity;
    public String title; // 分享标题
    public String content; // 分享内容
    public String url; // 分享转发url
    public String imgUrl; // 分享图片链接
    public int miniType = 0; // 小程序类型
    public String wxId; // 原始id
    public String wxPath; // 页面路径

    public SharePlatform platform;

    // 分享平台：微信好友，朋友圈，微博，qq好友，qq空间，邮件，短信，复制链接
    public enum SharePlatform implements Serializable {
        WX_FRIEND, WX_ZONE, WB, QQ_FRIEND, QQ_ZONE, MAIL, MESSAGE, COPY
    }

    /**
     * Each argument goes in under the same key onCreate reads back. platform can travel as an
     * extra because SharePlatform implements Serializable.
     */
    public static void start(
            Context context, String title, String content, String url, String imgUrl, SharePlatform platform) {
        Intent intent = new Intent(context, AcyShare.class);
        intent.addFlags(65536); // 无动画启动
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("platform", platform);
        context.startActivity(intent);
    }

    /**
     * Calling overridePendingTransition(0, 0) right after finish suppresses the exit animation,
     * matching the animation-free launch in start.
     */
    public void close() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent dataIn = getIntent();
        title = dataIn.getStringExtra("title");
        content = dataIn.getStringExtra("content");
        url = dataIn.getStringExtra("url");
        imgUrl = dataIn.getStringExtra("imgUrl");
        // A missing or non-numeric extra makes parseInt throw, and the empty catch keeps miniType
        // at 0; for example, null or "abc" both leave 0.
        try {
            miniType = Integer.parseInt(dataIn.getStringExtra("miniType"));
        } catch (Exception e) {
        }
        wxId = dataIn.getStringExtra("wx_id");
        wxPath = dataIn.getStringExtra("wx_path");
        platform = (SharePlatform) dataIn.getSerializableExtra("platform");

        // The last ImageSaver argument separates targets: WX_FRIEND passes 0, WX_ZONE 1, QQ_FRIEND
        // 2 and QQ_ZONE 1. MAIL and MESSAGE reach default and do nothing.
        switch (platform) {
            case WX_FRIEND:
                ImageSaver.shareToWeChat(activity, title, content, url, imgUrl, 0);
                break;
            case WX_ZONE:
                ImageSaver.shareToWeChat(activity, title, content, url, imgUrl, 1);
                break;
            case WB:
                ImageSaver.shareToWeibo(activity, title, content, url, imgUrl);
                break;
            case QQ_FRIEND:
                ImageSaver.shareToQQ(activity, title, content, url, imgUrl, 2);
                break;
            case QQ_ZONE:
                ImageSaver.shareToQQ(activity, title, content, url, imgUrl, 1);
                break;
            case COPY:
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only url is copied; title and content are not placed on the clipboard.
                ClipData clip = ClipData.newPlainText("message", url);
                cm.setPrimaryClip(clip);
                AppUtils2.showToast("已复制到剪贴板");
                break;
            default:
                break;
        }
        // Runs for every platform, so the activity never stays open after dispatching the share.
        finish();
    }

    /**
     * Both branches call close, so any click dismisses the screen.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v != null) {
                close();
            } else close();
        }
    };
}
