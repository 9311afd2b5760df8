/*
 * Shows one pronunciation list, chosen by the "id" intent extra, as a RecyclerView of title cells.
 * onCreate checks the id, logs an analytics event, registers the two cell types and attaches the
 * adapter, then calls loadData. loadData sends a "pronunciation_list" request. Its callbacks clear
 * the shared loading flag, switch among the list, error pager and loading pager, and, on code 200,
 * turn each object in data.content into a cell. The error pager's retry listener hides everything,
 * shows the loading pager and calls loadData again.
 */
package com.meldano.putonghua.main;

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
import com.meldano.putonghua.widget.holder.SYMHolder;

import app.common.AppUtils2;
import app.common.BindView;
import app.common.ResponseListener;
import app.common.ViewBindingActivity;
import app.data.entity.PronunciationItem;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;
import app.eval.result.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcySYMList extends ViewBindingActivity {
    @BindView(R.id.error_pager)
    private ErrorPager errorPager;
    @BindView(R.id.head_bar)
    private NavigationBar headBar;
    @BindView(R.id.rv)
    private RecyclerView recyclerView;

    @BindView(R.id.loading_pager)
    private LoadingPager loadingPager;
    /**
     * Read from the intent in onCreate. Sent as the request's only parameter and used to pick the
     * analytics event name.
     */
    public String listId;
    /**
     * True while a request is in flight. loadData returns early while it is set, and both response
     * callbacks clear it.
     */
    public boolean loading;

    public String title;
    /**
     * key 作唯一标识，value 对应的Cell类
     */
    public StyleRegistry cellFactory;
    /**
     * Rebuilt on each successful response that has a non-empty content array, then handed to the
     * adapter as its item list.
     */
    public ArrayList<StyleBase> items;
    public BasicAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sym_list);

        listId = getIntent().getStringExtra("id");
        // A missing or empty id ends the screen. The return stops setup and the request from
        // running on an activity that is already finishing.
        if (TextUtils.isEmpty(listId)) {
            AppUtils2.showToast("id不能为空");
            finish();
            return;
        }
        // Ids "10", "20" and "30" each map to their own event name. Any other id sends an empty
        // event name.
        MobclickAgent.onEvent(activity, listId.equals("10") ? "smxx_list" : listId.equals("20") ? "ymxx_list" : listId.equals("30") ? "sdxx_list" : "");
        errorPager.setEventListener(retryListener);

        // Only these two keys are registered, so only content objects the registry can match to
        // one of them become rows. Any object it returns null for is dropped in the loop.
        cellFactory = new StyleRegistry();
        cellFactory.register("special_min_item", PronunciationItem.class, SYMHolder.HolderTitleCell.class, R.layout.adapter_sym_title_cell);
        cellFactory.register("special_max_item", PronunciationItem.class, SYMHolder.HolderTitleCellMax.class, R.layout.adapter_sym_title_cell_max);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BasicAdapter(cellFactory);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Hides both the list and the error pager before showing the loading pager, so only the
     * spinner is visible until the new response arrives.
     */
    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            recyclerView.setVisibility(View.GONE);
            errorPager.setVisibility(View.GONE);
            setLoading(AcySYMList.this, true);
            loadData();
        }
    };

    /**
     * Overlapping calls are ignored through the loading flag. With id "20" the request body is
     * {"id":"20"}.
     */
    public final void loadData() {
        if (loading) return;
        loading = true;

        List<String> listKey = new ArrayList<>();
        List<String> listValue = new ArrayList<>();
        JSONObject obj = new JSONObject();
        String value = listId;

        try {
            obj.put("id", value);
            listKey.add("id");
            listValue.add(value);
        } catch (JSONException e) {
        }

        ViewUtils.request("pronunciation_list", obj, new ResponseListener() {
            @Override
            public void onSuccess(byte[] responseBytes) {
                // The views are reset before the body is parsed. An unusable body shows the error
                // pager only while the list is empty.
                loading = false;
                setErrorVisible(AcySYMList.this, false);
                setLoading(AcySYMList.this, false);

                String response = new String(responseBytes, StandardCharsets.UTF_8);
                int code = -1;
                JSONObject jsonObject = null;
                try {
                    JSONObject root = new JSONObject(response);
                    // getInt and getString throw when "code" or "msg" is missing or of the wrong
                    // type. The catch then skips the data lookup, so jsonObject stays null and the
                    // response is handled as a failure.
                    code = root.getInt("code");
                    root.getString("msg");

                    root.optString("data");
                    jsonObject = root.optJSONObject("data");
                    if (jsonObject == null) {
                        root.optJSONArray("data");
                    }
                } catch (JSONException e) {
                }
                // A response counts as usable only with code 200 and an object under "data". A
                // data value that is an array or a string falls through to the error branch.
                if (code == 200 && jsonObject != null) {
                    title = jsonObject.optString("title");
                    // An empty title keeps whatever the navigation bar already shows.
                    if (!TextUtils.isEmpty(title)) {
                        headBar.setTitle(title);
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("content");
                    // A missing or empty content array leaves the adapter's current items
                    // untouched.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        items = new ArrayList<StyleBase>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            if (object == null) continue;

                            StyleBase cell = cellFactory.createStyle(object);
                            if (cell != null) {
                                items.add(cell);
                            }
                        }

                        adapter.items = items;
                        adapter.notifyDataSetChanged();
                    }
                } else if (adapter.items == null || adapter.items.isEmpty()) {
                    setErrorVisible(AcySYMList.this, true);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Network errors show the message as a toast and always switch to the error pager,
                // even when items are already listed.
                loading = false;
                AppUtils2.showToast(errorMessage);
                setErrorVisible(AcySYMList.this, true);
                setLoading(AcySYMList.this, false);
            }
        });
    }

    /**
     * The list and the error pager are made mutually exclusive. One is visible while the other is
     * gone.
     */
    public static void setErrorVisible(AcySYMList list, boolean visible) {
        if (visible) {
            list.recyclerView.setVisibility(View.GONE);
            list.errorPager.setVisibility(View.VISIBLE);
        } else {
            list.recyclerView.setVisibility(View.VISIBLE);
            list.errorPager.setVisibility(View.GONE);
        }
    }

    public static void setLoading(AcySYMList list, boolean loading) {
        if (loading) {
            list.loadingPager.setVisibility(View.VISIBLE);
        } else {
            list.loadingPager.setVisibility(View.GONE);
        }
    }


}
