package com.meldano.putonghua.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldano.putonghua.R;

import app.common.BindView;
import app.common.ViewBindingActivity;
import app.data.AppConfig;
import app.data.UserSession;
import app.recycler.Logger2;

public class AcyFeedBack extends ViewBindingActivity {
    /** The feedback service (Tencent support); the system property feedback.base points it elsewhere. */
    public String supportBaseUrl = System.getProperty("feedback.base", "https://support.qq.com/product/");
    /**
     * Appended directly to supportBaseUrl to form the address the form is posted to.
     */
    public String productId = "YOUR_PRODUCT_ID";

    @BindView(R.id.box_btn)
    private View btnBack;

    @BindView(R.id.box_container)
    private FrameLayout container;
    @BindView(R.id.progress_bar)
    private ProgressBar progressBar;
    @BindView(R.id.tv_title)
    private TextView tvTitle;
    @BindView(R.id.webview)
    private WebView webView;

    public String avatarUrl;
    public String nickname;
    public String openId;

    /**
     * Holds the page's pending file request from onShowFileChooser until onActivityResult answers
     * it and sets it back to null.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10001 is the request code that onShowFileChooser starts the picker with.
        if (requestCode == 10001) {
            if (filePathCallback == null) {
                return;
            }
            if (intent != null && resultCode == RESULT_OK) {
                intent.getData();
            }
        }
        if (filePathCallback != null && requestCode == 10001) {
            if (filePathCallback == null) {
                return;
            }

            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            // Cleared so a later result cannot be delivered to a request that was already
            // answered.
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nick");
        avatarUrl = intent.getStringExtra("url");
        openId = UserSession.getInstance().getUserId();
        // Extras take precedence; the session supplies whichever of nickname and avatar was not
        // passed.
        if (TextUtils.isEmpty(nickname)) {
            nickname = UserSession.getInstance().getName();
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = UserSession.getInstance().getPortrait();
        }
        // supportBaseUrl comes from a system property that can be set to an empty string; with no
        // address to load, the screen closes before any layout is set.
        if (TextUtils.isEmpty(supportBaseUrl)) {
            finish();
            return;
        }
        setContentView(2131427372);

        btnBack.setOnClickListener(backClickListener);
        WebSettings settings = webView.getSettings();
        // The app name and version are added to the WebView's own agent string, letting the page
        // identify them from the request headers.
        settings.setUserAgentString(settings.getUserAgentString() + " putonghua/" + AppConfig.getVersionName());
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // The AppCache API is gone from Android 13 (API 33) on.
        if (Build.VERSION.SDK_INT < 33) {
            settings.setAppCacheEnabled(true);
        }
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebChromeClient(new FeedBackChromeClient());
        webView.setWebViewClient(new FeedBackWebViewClient());
        // form values are percent-encoded so '&' or '=' in them cannot add parameters
        String postData = "nickname=" + Uri.encode(nickname) + "&avatar=" + Uri.encode(avatarUrl) + "&openid=" + Uri.encode(openId);
        // Uri.encode leaves only ASCII characters, so getBytes yields the same bytes whatever the
        // platform charset; postUrl sends them as the body of a POST to that address.
        webView.postUrl(supportBaseUrl + productId, postData.getBytes());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy comes last because the WebView cannot be used after it.
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any load in progress and pauses the WebView's processing while the screen is
        // hidden; onResume undoes the pause.
        webView.stopLoading();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Shared by the back key and the bar button: when the WebView has history it steps back one
     * entry, otherwise the activity closes.
     */
    public final void goBack() {
        Logger2.log(webView.canGoBack());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public class FeedBackChromeClient extends WebChromeClient {
        /**
         * Callback of the full-screen view now in the container, or null when none is shown.
         */
        public CustomViewCallback mCustomViewCallback;

        /**
         * Enabling sets immersive sticky flags that hide the status and navigation bars and lay
         * content out beneath them; disabling sets SYSTEM_UI_FLAG_VISIBLE, which clears all of
         * them.
         */
        public void setFullScreen(Activity activity, boolean enabled) {
            if (enabled) {
                //开启全屏
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                //关闭全屏
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // WebView is told first that the view is gone, then the container is emptied and the
            // normal window and portrait orientation are restored.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
            container.removeAllViews();
            container.setVisibility(View.GONE);
            setFullScreen(AcyFeedBack.this, false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // Hidden once loading reaches 100; onPageStarted shows it again for the next page.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            tvTitle.setText(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // While a custom view is already shown, a new request only closes the current one and
            // is not itself shown.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
                return;
            }
            mCustomViewCallback = callback;
            container.removeAllViews();
            container.addView(view);
            container.setVisibility(View.VISIBLE);
            setFullScreen(AcyFeedBack.this, true);
            // Full-screen video is forced to landscape; onHideCustomView returns to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A newer request replaces any unanswered callback. Returning true tells WebView the
            // app will reply through this callback, which happens in onActivityResult; the picker
            // offers only openable images.
            AcyFeedBack.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10001);
            return true;
        }

    }

    public class FeedBackWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel aborts the load, so a page with a certificate error is not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.log("shouldOverrideUrlLoading: " + url);
            // A null URL is left to WebView's default handling.
            if (url == null) {
                return false;
            }
            try {
                if (url.startsWith("weixin://")) { // 如果是微信链接
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    // Returning true stops WebView from trying to load the weixin URL itself.
                    return true;
                }
            } catch (Exception e) {
                //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return false;
            }

            // 如果不是微信链接则走默认的方式进入html页面
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is attached only to btnBack; the check keeps any other view it might be
            // set on from triggering goBack.
            if (v == btnBack) {
                goBack();
            }
        }
    };
}
