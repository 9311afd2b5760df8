/*
 * Shows a list of rows for the id passed in the launching intent, fetched with the
 * "pronunciation_list" request. onCreate rejects an empty id, logs an analytics event chosen by
 * that id, registers the single "difficulty_item" row type and wires the adapter, then starts
 * loadList. On a response with code 200 and an object under "data", loadList sets the bar title
 * and turns each "content" entry into a row through the registry. The loading flag keeps requests
 * from overlapping, and after a network failure the error pager's retry calls loadList again.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.data.recyclerview.BasicAdapter;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;
import com.meldano.putonghua.widget.holder.DifficultyHolder;

import app.common.AppUtils2;
import app.common.BindView;
import app.common.ResponseListener;
import app.common.ViewBindingActivity;
import app.data.entity.NoticeItem;
import app.eval.result.ViewUtils;
import app.recycler.SystemBarHelper;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcyDifficultyList extends ViewBindingActivity {

    @BindView(R.id.headbar_load)
    private NavigationBar headBar;
    @BindView(R.id.view_recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.view_loadingpager)
    private LoadingPager loadingPager;
    @BindView(R.id.view_errorpager)
    private ErrorPager errorPager;

    /**
     * Read from the "id" extra. onCreate finishes the page before any request if it is missing or
     * empty.
     */
    public String itemId;
    /**
     * Set by loadList and cleared at the start of both callbacks, so a call made while a request
     * is in flight returns at once.
     */
    public boolean loading;
    public String title;
    public ArrayList<StyleBase> items;
    /**
     * Its items list is replaced as a whole after each successful load that has content.
     */
    public BasicAdapter adapter;
    /**
     * Maps the "difficulty_item" style to NoticeItem data, its holder and its layout. createStyle
     * uses it to build rows from JSON, and the adapter uses it to pick holders.
     */
    public StyleRegistry itemTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acy_levellist);

        Intent intent = getIntent();
        itemId = intent.getStringExtra("id");
        // An absent extra gives null and fails here too. Nothing below runs in that case: no
        // analytics, no adapter and no request.
        if (TextUtils.isEmpty(itemId)) {
            AppUtils2.showToast("id不能为空");
            this.finish();
            return;
        }

        SystemBarHelper.INSTANCE.setNavigationBarColor(this, 0xFFF6F7F9);

        // Any id other than these three logs an event with an empty name.
        if (itemId.equals("40")) {
            MobclickAgent.onEvent(activity, "smnd_list");
        } else if (itemId.equals("50")) {
            MobclickAgent.onEvent(activity, "ymnd_list");
        } else if (itemId.equals("60")) {
            MobclickAgent.onEvent(activity, "sdnd_list");
        } else {
            MobclickAgent.onEvent(activity, "");
        }

        // Wired before the first load, so a failure of that load can already be retried.
        errorPager.setEventListener(retryListener);

        itemTypes = new StyleRegistry();
        itemTypes.register("difficulty_item", NoticeItem.class, DifficultyHolder.HolderDifficultyListItem.class, R.layout.layout_levelitem);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BasicAdapter(itemTypes);
        recyclerView.setAdapter(adapter);

        loadList();
    }

    /**
     * Hides the list and the error pager, shows the loading pager, then reloads. The callbacks
     * hide the loading pager again.
     */
    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            recyclerView.setVisibility(View.GONE);
            errorPager.setVisibility(View.GONE);
            setLoadingVisible(true);
            loadList();
        }
    };

    public final void loadList() {

        // Guard against a second tap or call while a request is pending.
        if (loading) return;
        loading = true;

        List<String> reqParamKey = new ArrayList<>();
        List<String> reqParamValue = new ArrayList<>();
        JSONObject requestJson = new JSONObject();
        try {
            String paramKey = "id";
            String paramValue = itemId;
            requestJson.put(paramKey, paramValue);
            reqParamKey.add(paramKey);
            reqParamValue.add(paramValue);
        } catch (JSONException e) {}
        // The body is {"id": itemId}, and the response arrives through the listener below.
        ViewUtils.request("pronunciation_list", requestJson, new ResponseListener() {

                @Override
                public void onSuccess(byte[] respData) {

                    // Cleared before parsing, so a later retry can start even if the body turns
                    // out unusable.
                    loading = false;
                    // The list is shown and the error pager hidden before the body is checked.
                    // With a non-200 code, the rows already shown stay as they are.
                    setErrorVisible(false);
                    setLoadingVisible(false);

                    JSONObject json = null;
                    JSONArray array = null;
                    // Stays -1 if the body is not JSON or has no integer "code". The check at 139
                    // then fails.
                    int code = -1;
                    try {
                        JSONObject respJson = new JSONObject(new String(respData, StandardCharsets.UTF_8));
                        code = respJson.getInt("code");
                        String msg = respJson.optString("msg");
                        String data = respJson.optString("data");
                        // "data" may hold an object or an array, and only the object form is read
                        // below.
                        json = respJson.optJSONObject("data");
                        if (json == null) {
                            array = respJson.optJSONArray("data");
                        }
                    } catch (JSONException e) {}
                    if (code == 200 && json != null) {
                        title = json.optString("title");
                        // A missing or empty title keeps the bar's current title.
                        if (!TextUtils.isEmpty(title)) headBar.setTitle(title);

                        JSONArray stntArray = json.optJSONArray("content");
                        // A missing or empty "content" leaves the adapter's previous rows in
                        // place.
                        if (stntArray != null && stntArray.length() > 0) {
                            items = new ArrayList<>();
                            for (int i = 0; i < stntArray.length(); i++) {
                                JSONObject stntJson = stntArray.optJSONObject(i);
                                if (stntJson != null) {
                                    StyleBase item = itemTypes.createStyle(stntJson);
                                    // Entries for which createStyle returns null are dropped, so
                                    // the row count can be lower than content.length().
                                    if (item != null) items.add(item);
                                }
                            }
                            adapter.items = items;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(String errMsg) {
                    // On a network failure the error pager with its retry takes the list's place,
                    // and the message is shown as a toast.
                    loading = false;
                    setErrorVisible(true);
                    setLoadingVisible(false);
                    AppUtils2.showToast(errMsg);
                }
            });
    }

    /**
     * The list and the error pager are shown one at a time, never both.
     */
    private void setErrorVisible(boolean visible) {
        if (visible) {
            recyclerView.setVisibility(View.GONE);
            errorPager.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorPager.setVisibility(View.GONE);
        }
    }

    /**
     * Toggled apart from the list and error pager, so callers set both states themselves.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingPager.setVisibility(View.VISIBLE);
        } else {
            loadingPager.setVisibility(View.GONE);
        }
    }
}
