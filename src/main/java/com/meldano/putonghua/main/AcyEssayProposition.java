/*
 * Shows one essay's detail, fetched from the server by an id passed in the launching intent.
 * onCreate rejects a missing id, then calls loadData, which sends an "essay_detail" request and
 * fills the navigation bar title and the text view from the reply. The shared loading flag keeps a
 * second request from starting until the running one answers. The retry listener and the two
 * response callbacks switch between the content card, the error pager and the loading pager.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.DirectiveTextView;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;

import app.common.AppUtils2;
import app.common.BindView;
import app.common.ResponseListener;
import app.common.ViewBindingActivity;
import app.eval.result.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AcyEssayProposition extends ViewBindingActivity {
    @BindView(R.id.content)
    private CardView container;
    @BindView(R.id.error)
    private ErrorPager errorPager;
    @BindView(R.id.btnBar)
    private NavigationBar headBar;
    @BindView(R.id.loading)
    private LoadingPager loadingPager;
    @BindView(R.id.lrcView)
    private DirectiveTextView vContent;
    public String essayId;

    /**
     * Sends {"id": essayId} and returns at once; the result arrives in the listener. A call made
     * while loading is true is dropped, so a retry tapped during a request waits on the running
     * request's reply.
     */
    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        List<String> name = new ArrayList<>();
        List<String> value = new ArrayList<>();
        JSONObject params = new JSONObject();
        final String essayId = this.essayId;
        try {
            params.put("id", essayId);
            name.add("id");
            value.add(essayId);
        } catch (JSONException ignored) {
        }
        ViewUtils.request("essay_detail", params, new ResponseListener() {
            @Override
            public void onSuccess(byte[] responseBody) {
                loading = false;
                // The content card is shown before the body is parsed, so a reply that cannot be
                // parsed or is not code 200 still leaves the card visible, just unfilled.
                showError(false);
                setLoadingVisible(false);
                String resp = null;
                // code stays -1 and data null if parsing throws. Because getInt runs before
                // getString("msg"), a body without "msg" throws after code is set but before data
                // is read, so nothing is shown even for code 200.
                int code = -1;
                JSONObject data = null;
                try {
                    resp = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(resp);
                    code = jsonObject.getInt("code");
                    jsonObject.getString("msg");
                    jsonObject.optString("data");
                    data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        jsonObject.optJSONArray("data");
                    }
                } catch (JSONException ignored) {
                }
                // Example:
                // {"code":200,"msg":"ok","data":{"content":{"type_title":"A","title":"B","lrc":"C"}}}
                // puts A in the bar, B as the head text and C as the body; optString turns each
                // missing key into an empty string.
                if (code == 200 && data != null) {
                    JSONObject obj = data.optJSONObject("content");
                    if (obj != null) {
                        String typeTitle = obj.optString("type_title");
                        headBar.setTitle(typeTitle);
                        String title = obj.optString("title");
                        vContent.setHeadText(title);
                        String lrc = obj.optString("lrc");
                        vContent.setContent(lrc);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // The flag is cleared first so that the retry listener's loadData can start a new
                // request.
                loading = false;
                AppUtils2.showToast(error);
                showError(true);
                setLoadingVisible(false);
            }
        });
    }

    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        essayId = intent.getStringExtra("id");
        // The id is checked before the layout is set, so an empty or absent extra only shows a
        // toast and closes the screen.
        if (TextUtils.isEmpty(essayId)) {
            AppUtils2.showToast("id不能为空");
            finish();
            return;
        }
        setContentView(2131427381);
        // Records an analytics event for the opening of this detail page.
        MobclickAgent.onEvent(activity, "mtsh_detail");
        errorPager.setEventListener(retryListener);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides content and error pager and shows the loading pager before reloading; the loading
     * pager is hidden again by whichever callback answers.
     */
    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            container.setVisibility(View.GONE);
            errorPager.setVisibility(View.GONE);
            setLoadingVisible(true);
            loadData();
        }
    };

    /**
     * The content card and error pager are kept mutually exclusive: exactly one of them is visible
     * after each call.
     */
    private void showError(boolean isError) {
        if (isError) {
            container.setVisibility(View.GONE);
            errorPager.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            errorPager.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingPager.setVisibility(View.VISIBLE);
        } else {
            loadingPager.setVisibility(View.GONE);
        }
    }
}
