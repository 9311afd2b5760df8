/*
 * Shows an essay list for the intent id, fetched with the "essay_list" request. Each successful
 * load builds a header row from "describe" and "statistics", then one row per "content" entry
 * through the style registry. When a user is logged in, it reads that user's rows from the local
 * SQLite "essay" table and copies score and a formatted time onto ExamRecordItem rows whose id
 * matches. The loading flag keeps loads from overlapping. Retry, "cmd_essay_upload" and
 * "cmd_login" each run loadList again, and only the login command also shows the loading pager
 * first.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.meldano.putonghua.widget.holder.EssayHolder;

import app.common.AppUtils2;
import app.common.BindView;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.common.ViewBindingActivity;
import app.data.DatabaseManager;
import app.data.UserSession;
import app.data.entity.Essay;
import app.data.entity.ExamRecordItem;
import app.data.entity.RankItem;
import app.data.entity.StatisticsItem;
import app.eval.result.ViewUtils;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcyEssayList extends ViewBindingActivity {

    @BindView(R.id.headbar_load)
    private NavigationBar headBar;
    @BindView(R.id.view_recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.view_loadingpager)
    private LoadingPager loadingPager;
    @BindView(R.id.view_errorpager)
    private ErrorPager errorPager;

    /**
     * Read from the "id" extra. An empty value finishes the page before any request.
     */
    public String itemId;
    /**
     * Set by loadList and cleared at the start of both callbacks, so a call made while a request
     * is pending returns at once.
     */
    public boolean loading;
    public String title;
    /**
     * One list kept across loads and cleared at the start of each successful one. The adapter
     * holds this same instance.
     */
    public ArrayList<StyleBase> items;
    public BasicAdapter adapter;
    public StyleRegistry itemTypes;
    /**
     * The logged-in user's local essay records, read from the database only during a load made
     * while logged in.
     */
    public ArrayList<Essay> records;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acy_essaylist);

        Intent intent = getIntent();
        itemId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(itemId)) {
            AppUtils2.showToast("id不能为空");
            this.finish();
            return;
        }

        // Event name chosen by id. Any other id logs an event with an empty name.
        if (itemId.equals("10")) {
            MobclickAgent.onEvent(activity, "mtsh_list");
        } else if (itemId.equals("1")) {
            MobclickAgent.onEvent(activity, "dwld_list");
        } else {
            MobclickAgent.onEvent(activity, "");
        }

        // Both commands are registered before the first load, so an upload or login during it
        // triggers a reload.
        loginListener.register(activity, "cmd_essay_upload", "cmd_login");

        errorPager.setEventListener(retryListener);

        itemTypes = new StyleRegistry();
        // The header style is built locally in loadList. The other two styles come from "content"
        // entries.
        itemTypes.register("essay_list_head", StatisticsItem.class, EssayHolder.HolderHeader.class, R.layout.layout_essaydetailheader);
        itemTypes.register("essay_list_tractate", ExamRecordItem.class, EssayHolder.HolderItem.class, R.layout.layout_essayitem);
        itemTypes.register("essay_list_proposition", RankItem.class, EssayHolder.HolderItemProposition.class, R.layout.layout_essayitem_proposition);
        // The adapter uses the registry to pick a holder and layout for each row's style.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BasicAdapter(itemTypes);
        recyclerView.setAdapter(adapter);

        loadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the command registration made in onCreate.
        loginListener.unregister();
    }

    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            // Hides the list and the error pager and shows the loading pager. The callbacks hide
            // it again.
            recyclerView.setVisibility(View.GONE);
            errorPager.setVisibility(View.GONE);
            setLoadingVisible(true);
            loadList();
        }
    };

    public CommandBus loginListener = new CommandBus() {

        @Override
        public void onCommand(String command, Bundle data) {

            // An upload reloads silently, while login shows the loading pager first. Either way,
            // loadList returns at once if a load is already running.
            if (TextUtils.equals(command, "cmd_essay_upload")) {
                loadList();
            } else if (TextUtils.equals(command, "cmd_login")) {
                setLoadingVisible(true);
                loadList();
            }
        }
    };

    public final void loadList() {

        // Guard against overlapping requests from retry and the two commands.
        if (loading) return;
        loading = true;

        List<String> reqParamKey;
        List<String> reqParamValue;
        reqParamKey = new ArrayList<>();
        reqParamValue = new ArrayList<>();
        JSONObject requestJson = new JSONObject();
        try {
            String paramKey = "id";
            String paramValue = itemId;
            requestJson.put(paramKey, paramValue);
            reqParamKey.add(paramKey);
            reqParamValue.add(paramValue);
        } catch (JSONException e) {}
        // The body is {"id": itemId}.
        ViewUtils.request("essay_list", requestJson, new ResponseListener() {

                @Override
                public void onSuccess(byte[] respData) {

                    // Cleared before parsing, so a later command or retry can load again even if
                    // this body is unusable.
                    loading = false;
                    setErrorVisible(false);
                    setLoadingVisible(false);

                    JSONObject json = null;
                    JSONArray array = null;
                    int code = -1;
                    String msg = null;
                    try {
                        JSONObject respJson = new JSONObject(new String(respData, StandardCharsets.UTF_8));
                        // A body that is not JSON, or has no integer code, leaves code at -1 and
                        // takes the error branch.
                        code = respJson.getInt("code");
                        // "msg" is required here. If it is missing, getString throws, json stays
                        // null and the error branch runs even when code is 200.
                        msg = respJson.getString("msg");
                        String data = respJson.optString("data");
                        // Only an object under "data" is read below. Any other form takes the
                        // error branch.
                        json = respJson.optJSONObject("data");
                        if (json == null) {
                            array = respJson.optJSONArray("data");
                        }
                    } catch (JSONException e) {}
                    if (code == 200 && json != null) {
                        title = json.optString("title");
                        if (!TextUtils.isEmpty(title)) headBar.setTitle(title);    // 设置头标题

                        // The same list is reused, so clearing it also drops the old rows from the
                        // adapter before the new ones are added.
                        if (items == null) {   // 清除旧条目
                            items = new ArrayList<>();
                        } else {
                            items.clear();
                        }

                        // The header row is always first. bindStyle tags it with
                        // "essay_list_head", so the adapter gives it the header holder.
                        StatisticsItem item0 = new StatisticsItem();
                        item0.describe = json.optString("describe");
                        item0.statistics = json.optString("statistics");
                        itemTypes.bindStyle("essay_list_head", item0);
                        items.add(item0);

                        // Skipped when no user is logged in, and records is not touched then.
                        if (UserSession.getInstance().isLoggedIn()) {
                            // 查询当前用户的本地记录
                            DatabaseManager dbManager = DatabaseManager.getInstance();
                            String memberId = UserSession.getInstance().getUserId();
                            ArrayList<Essay> result;
                            // Locks the shared manager while its database field is opened, queried
                            // and closed.
                            synchronized (dbManager) {
                                result = new ArrayList<>();
                                try {
                                    // The opened database is stored in dbManager.database, so the
                                    // finally block can close it.
                                    Cursor cursor = (dbManager.database = dbManager.helper.getWritableDatabase())
                                            .rawQuery("SELECT * FROM essay WHERE member_id=?", new String[]{memberId});
                                    if (cursor != null) {
                                        // On an empty result the cursor starts after the last row,
                                        // and the loop runs zero times.
                                        cursor.moveToFirst();
                                        while (!cursor.isAfterLast()) {
                                            Essay essay = new Essay();
                                            essay.id = cursor.getInt(cursor.getColumnIndex("_ID"));
                                            essay.essayId = cursor.getString(cursor.getColumnIndex("essay_id"));
                                            essay.score = cursor.getString(cursor.getColumnIndex("score"));
                                            essay.time = cursor.getInt(cursor.getColumnIndex("time"));
                                            result.add(essay);
                                            cursor.moveToNext();
                                        }
                                        cursor.close();
                                    }
                                } catch (Exception e) {
                                } finally {
                                    // The database is closed whether the query succeeded or not.
                                    SQLiteDatabase database = dbManager.database;
                                    if (database != null && database.isOpen()) {
                                        database.close();
                                    }
                                }
                            }
                            records = result;
                        }

                        JSONArray stntArray = json.optJSONArray("content");
                        // With no content, only the header row is shown.
                        if (stntArray != null && stntArray.length() > 0) {

                            for (int i = 0; i < stntArray.length(); i++) {
                                JSONObject stntJson = stntArray.optJSONObject(i);
                                if (stntJson != null) {
                                    StyleBase item = itemTypes.createStyle(stntJson);
                                    if (item != null) {
                                        // Rows are matched by essay id, and the first matching
                                        // record wins.
                                        if (records != null && item instanceof ExamRecordItem) {
                                            ExamRecordItem recordItem = (ExamRecordItem) item;
                                            for (int j = 0; j < records.size(); j++) {
                                                Essay example = records.get(j);
                                                // Rows are matched by essay id.
                                                if (TextUtils.equals(recordItem.id, example.essayId)) {
                                                    int time = example.time;
                                                    String timeText;
                                                    // Example: time 12345 gives s = 123, which shows as
                                                    // 2分3秒. Time 5000 gives s = 50, which shows as 50秒.
                                                    // Any time of 100 or less, including 100 itself,
                                                    // shows "--".
                                                    if (time > 100) {
                                                        int s = time / 100;
                                                        int min = s / 60;
                                                        int sec = s % 60;
                                                        if (min > 0) {
                                                            timeText = min + "分" + sec + "秒";
                                                        } else {
                                                            timeText = sec + "秒";
                                                        }
                                                    } else {
                                                        timeText = "--";
                                                    }
                                                    recordItem.memberTime = timeText;
                                                    // The score is copied as stored, with no formatting.
                                                    recordItem.memberScore = example.score;
                                                    break;
                                                }
                                            }
                                        }
                                        items.add(item);
                                    }
                                }
                            }
                        }
                        // The adapter gets the same list instance each time, and the whole view is
                        // redrawn.
                        adapter.items = items;
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-200 code, or unusable data, shows the error pager. msg is toasted
                        // when present.
                        setErrorVisible(true);
                        if (!TextUtils.isEmpty(msg)) AppUtils2.showToast(msg);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    // On a network failure the error pager replaces the list, the loading pager is
                    // hidden, and the message is shown as a toast.
                    loading = false;
                    setErrorVisible(true);
                    setLoadingVisible(false);
                    AppUtils2.showToast(errMsg);
                }
            });
    }

    private void setErrorVisible(boolean visible) {
        // The list and the error pager are shown one at a time, never both.
        if (visible) {
            recyclerView.setVisibility(View.GONE);
            errorPager.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorPager.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean visible) {
        // Toggled apart from the list, so callers set both states themselves.
        if (visible) {
            loadingPager.setVisibility(View.VISIBLE);
        } else {
            loadingPager.setVisibility(View.GONE);
        }
    }
}
