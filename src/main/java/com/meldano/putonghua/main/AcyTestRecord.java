/*
 * Shows the signed-in user's test records, which are stored locally in the SQLite "test" table, as
 * a summary header followed by one row per record. reloadRecords reads the table on a worker
 * thread, builds the summary and row cells, and posts them to the main thread through handler.
 * deleteRecord removes a row, its audio files and its cell, then recomputes the summary in place.
 * commandReceiver reruns these on bus commands. requestRecordPage instead sends a paged
 * "test_score_list" request, whose handler shares the loading flag, pageIndex and the adapter's
 * items with this screen.
 */
package com.meldano.putonghua.main;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.R;
import com.meldano.putonghua.data.recyclerview.BasicAdapter;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.holder.TestHolder;

import app.common.AppUtils;
import app.common.BindView;
import app.common.CommandBus;
import app.common.Router;
import app.common.ViewBindingActivity;
import app.callback.TestRecordResponseHandler;
import app.callback.TestTipClickListener;
import app.data.DatabaseManager;
import app.data.UserSession;
import app.data.entity.LocalTestRecord;
import app.data.entity.ScoreRecordItem;
import app.data.entity.ScoreSummary;
import app.eval.result.ViewUtils;
import app.recycler.SystemBarHelper;
import app.ui.style.InjectViewHolder;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;
import app.ui.style.SwipeTouchListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AcyTestRecord extends ViewBindingActivity {
    @BindView(R.id.tv_option)
    private TextView btnExample;
    @BindView(R.id.btn_test)
    private CardView btnTest;

    @BindView(R.id.v_info)
    private View btnInfo;
    @BindView(R.id.container)
    private View container;
    @BindView(R.id.rv)
    private RecyclerView rv;
    @BindView(R.id.error_pager)
    private ErrorPager errorPager;
    @BindView(R.id.container_W)
    private View vWait;
    @BindView(R.id.empty)
    private View empty;

    @BindView(R.id.loading_pager)
    private LoadingPager loadingPager;
    /**
     * Created while the activity is being constructed, which is on the main thread. Runnables
     * posted from the worker in reloadRecords therefore run where views may be touched.
     */
    public Handler handler = new Handler();
    public static final int defaultIndex = 0;
    /**
     * Guards requestRecordPage only. While true, further page requests return at once.
     */
    public boolean loading;
    /**
     * Both URLs are filled in by reloadRecords and opened by clickListener. A tap before the first
     * reload passes null.
     */
    public String sampleUrl;
    public String testStartUrl;

    public ScoreSummary scoreSummary;
    /**
     * The same list object is passed to the adapter in onCreate. reloadRecords clears and refills
     * it in place rather than replacing it.
     */
    public ArrayList<StyleBase> items = new ArrayList<>();
    public BasicAdapter adapter;
    public StyleRegistry cellFactory;

    public ArrayList<LocalTestRecord> records;
    /**
     * The server page to request next, starting at 1. A retry resets it to 1 and reloads from the
     * first page.
     */
    public int pageIndex = 1;

    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {
        @Override
        public void onRetry() {
            setLoading(AcyTestRecord.this, true);
            pageIndex = 1;
            requestRecordPage(AcyTestRecord.this, false);
        }
    };

    /**
     * Load-more is switched off in onCreate. When it is enabled, reaching the end asks
     * requestRecordPage for the next page with more set to true.
     */
    public BasicAdapter.AdapterListener adapterListener = new BasicAdapter.AdapterListener() {
        @Override
        public void onLoadMore() {
            requestRecordPage(AcyTestRecord.this, true);
        }

        @Override
        public void onHolderCreated(InjectViewHolder holder) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_record);
        SystemBarHelper.INSTANCE.setNavigationBarColor(this, 0xfff6f7f9);//转化后颜色为0xFFF6F7F9

        MobclickAgent.onEvent(activity, "test_record");
        // These three command names are the only ones onCommand acts on. The receiver is
        // unregistered in onDestroy.
        commandReceiver.register(activity, "cmd_test_upload", "cmd_delete_test_record", "cmd_login");
        errorPager.setEventListener(retryListener);
        btnExample.setOnClickListener(clickListener);
        btnTest.setOnClickListener(clickListener);
        cellFactory = new StyleRegistry();
        cellFactory.register("test_average", ScoreSummary.class, TestHolder.RecordListHead.class, R.layout.adapter_head_test_record);
        cellFactory.register("test_list_item", ScoreRecordItem.class, TestHolder.RecordListItem.class, R.layout.adapter_test_record);
        adapter = new BasicAdapter(cellFactory, items);
        adapter.listener = adapterListener;
        adapter.setLoadMore(false);

        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.addOnItemTouchListener(new SwipeTouchListener(activity));
        rv.setAdapter(adapter);
        btnInfo.setOnClickListener(new TestTipClickListener(this));

        reloadRecords();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnExample) {
                // Opening the sample goes straight through the scheme. Starting a test goes
                // through openWithLogin instead.
                Router.openScheme(activity, sampleUrl);
            } else if (v == btnTest) {
                Router.openWithLogin(activity, testStartUrl);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        commandReceiver.unregister();
    }

    /**
     * The record is read before the delete so its audio paths are still known afterwards. The
     * delete runs under the same lock as the worker in reloadRecords, and the database is closed
     * in finally whether or not execSQL throws. A failed delete changes neither the list nor the
     * files.
     */
    public static void deleteRecord(AcyTestRecord mContext, String id) {
        LocalTestRecord testRecord = DatabaseManager.getInstance().getTestRecord(id, UserSession.getInstance().getUserId());
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        boolean success;
        synchronized (databaseManager) {
            try {
                (databaseManager.database = databaseManager.helper.getWritableDatabase())
                        .execSQL("DELETE FROM test WHERE _ID=?", new Object[]{id});
                success = true;
            } catch (Exception e) {
                success = false;
            } finally {
                SQLiteDatabase database = databaseManager.database;
                if (database != null && database.isOpen()) {
                    databaseManager.database.close();
                }
            }
        }

        if (success) {
            if (mContext.adapter.items != null) {
                // Only the first row whose id matches is removed. The summary header is skipped
                // because it is not a ScoreRecordItem.
                for (int i = 0; i < mContext.adapter.items.size(); i++) {
                    StyleBase cell = mContext.adapter.items.get(i);
                    if (cell instanceof ScoreRecordItem) {
                        ScoreRecordItem recordItem = (ScoreRecordItem) cell;
                        if (TextUtils.equals(String.valueOf(recordItem.id), id)) {
                            mContext.adapter.items.remove(i);
                            break;
                        }
                    }
                }
            }
            if (testRecord != null) {
                ViewUtils.deleteFile(testRecord.audioWord);
                ViewUtils.deleteFile(testRecord.audioTerm);
                ViewUtils.deleteFile(testRecord.audioEssay);
            }

            // Tells other screens a record is gone. This name is not one of the three this screen
            // registers for, so it does not loop back into onCommand.
            CommandBus.send(mContext.activity, "cmd_test_delete", null);

            // only the summary header is left
            if (mContext.adapter.items.size() <= 1) {
                mContext.adapter.items.clear();
                mContext.container.setVisibility(View.GONE);
                mContext.empty.setVisibility(View.VISIBLE);
            } else {
                // Unparseable scores add 0 but still count. The divisor is the number of record
                // rows left. Example: records 80, 90 and 70, delete 70; the remaining total is
                // 170 over 2 rows, so the average is 85.0.
                float totalScore = 0;
                int remaining = 0;

                for (int i = 0; i < mContext.adapter.items.size(); i++) {
                    StyleBase cell = mContext.adapter.items.get(i);
                    if (cell instanceof ScoreRecordItem) {
                        remaining++;
                        ScoreRecordItem item = (ScoreRecordItem) cell;
                        try {
                            totalScore += Float.parseFloat(item.score);
                        } catch (Exception e) {
                        }
                    }
                }
                // The remaining > 0 guard avoids dividing by zero when more than one item is left
                // but none of them is a record row.
                totalScore = AppUtils.roundToOneDecimal(remaining > 0 ? totalScore / remaining : totalScore);

                // The header is the one item that is not a record, so the record count is the list
                // size minus one.
                mContext.scoreSummary.number = mContext.adapter.items.size() - 1;
                mContext.scoreSummary.average = String.valueOf(totalScore);
                mContext.scoreSummary.scoreTitle = AppUtils.getGradeLabel(totalScore);
            }
            // Runs after either branch, so the cleared list and the updated header both reach the
            // screen.
            mContext.adapter.notifyDataSetChanged();
        }
    }

    public CommandBus commandReceiver = new CommandBus() {
        @Override
        public void onCommand(String command, Bundle args) {
            // An upload reloads everything from the database. A login reloads only when the
            // session really is signed in, with the loading pager shown first.
            if (TextUtils.equals(command, "cmd_test_upload")) {
                reloadRecords();
            } else if (TextUtils.equals(command, "cmd_delete_test_record")) {
                // A missing or empty id in the command's arguments is ignored.
                String id = args.getString("id");
                if (!TextUtils.isEmpty(id)) {
                    deleteRecord(AcyTestRecord.this, id);
                }
            } else if (TextUtils.equals(command, "cmd_login")) {
                if (UserSession.getInstance().isLoggedIn()) {
                    setLoading(AcyTestRecord.this, true);
                    reloadRecords();
                }
            }
        }
    };

    /**
     * The body carries page_index from the current pageIndex and a fixed page_size of "20". For
     * example, page 1 sends {"page_index":1,"page_size":"20"}. TestRecordResponseHandler receives
     * the response along with the more flag.
     */
    public static void requestRecordPage(AcyTestRecord record, boolean more) {
        if (record.loading) return;
        record.loading = true;

        List<String> listKey = new ArrayList<>();
        List<Object> listValue = new ArrayList<>();
        JSONObject obj = new JSONObject();
        Object value = record.pageIndex;

        try {
            obj.put("page_index", value);
            listKey.add("page_index");
            listValue.add(value);
        } catch (JSONException e) {
        }

        try {
            value = "20";
            obj.put("page_size", value);
            listKey.add("page_size");
            listValue.add(value);
        } catch (JSONException e) {
        }
        ViewUtils.request("test_score_list", obj, new TestRecordResponseHandler(record, more));
    }

    /**
     * The notice text and both URLs are reset on every call. The database read then runs off the
     * main thread, and every view change is posted back through handler.
     */
    public final void reloadRecords() {
        btnInfo.setVisibility(View.VISIBLE);
        notice = new TestRecordNotice();
        notice.title = "记录保存说明";
        notice.content = "测试记录只保存在本地，当你更换设备登录或卸载重新安装APP，你之前的测试记录不会同步展示。在使用产品过程中，有任何意见或者问题都可以跟我们反馈，我们会努力做的更好~";
        notice.buttonText = "意见反馈";
        notice.url = "putonghua://account/feedback";
        sampleUrl = "putonghua://test/record/sample/?id=1&remote=1";
        testStartUrl = "putonghua://test/start";
        new Thread() {
            @Override
            public void run() {
                // A signed-out user sees the empty state without any query being run.
                if (!UserSession.getInstance().isLoggedIn()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setErrorState(AcyTestRecord.this, false);
                            setLoading(AcyTestRecord.this, false);
                            vWait.setVisibility(View.GONE);
                            showEmpty(AcyTestRecord.this);
                        }
                    });
                    return;
                }
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                String userId = UserSession.getInstance().getUserId();
                ArrayList<LocalTestRecord> list;
                synchronized (databaseManager) {
                    list = new ArrayList<>();
                    try {
                        // Rows come newest first. If the query or any column read throws, the
                        // catch leaves whatever rows were already read, and an empty result shows
                        // the empty view.
                        Cursor cursor = (databaseManager.database = databaseManager.helper.getWritableDatabase())
                                .rawQuery("SELECT * FROM test WHERE uid=? ORDER BY date DESC", new String[]{userId});
                        if (cursor != null) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                LocalTestRecord localRecord = new LocalTestRecord();
                                localRecord.id = cursor.getInt(cursor.getColumnIndex("_ID"));
                                localRecord.testId = cursor.getString(cursor.getColumnIndex("tid"));
                                localRecord.userId = cursor.getString(cursor.getColumnIndex("uid"));
                                localRecord.score = cursor.getString(cursor.getColumnIndex("score"));
                                localRecord.scoreTitle = cursor.getString(cursor.getColumnIndex("score_title"));
                                localRecord.date = cursor.getLong(cursor.getColumnIndex("date"));
                                list.add(localRecord);
                                cursor.moveToNext();
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                    } finally {
                        SQLiteDatabase database = databaseManager.database;
                        if (database != null && database.isOpen()) {
                            databaseManager.database.close();
                        }
                    }
                }
                records = list;

                if (records != null && !records.isEmpty()) {
                    final ArrayList<StyleBase> listItems = new ArrayList<>();

                    // The header cell comes first and counts every record read, including records
                    // whose score does not parse.
                    scoreSummary = new ScoreSummary();
                    scoreSummary.number = records.size();

                    cellFactory.bindStyle("test_average", scoreSummary);
                    listItems.add(scoreSummary);

                    float totalScore = 0;
                    // An unparseable score adds 0 but still counts in the divisor. For example,
                    // scores "80", "x" and "90" give 170 / 3 ≈ 56.7 before rounding. The list is
                    // non-empty here, so the division is never by zero.
                    for (int i = 0; i < records.size(); ++i) {
                        LocalTestRecord record = records.get(i);
                        try {
                            totalScore += Float.parseFloat(record.score);
                        } catch (Exception e) {
                        }

                        ScoreRecordItem item = new ScoreRecordItem();
                        item.id = record.id;
                        item.score = record.score;
                        item.scoreTitle = record.scoreTitle;
                        // The stored date is taken as epoch milliseconds and shown as, for
                        // example, "2020-01-02 13:05".
                        item.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date(record.date));
                        // Each row opens its detail page through a scheme URL built from its
                        // database id.
                        item.url = "putonghua://test/record/detail/?id=" + item.id;
                        // Each cell is bound to the key registered for its type in onCreate before
                        // it is added.
                        cellFactory.bindStyle("test_list_item", item);
                        listItems.add(item);
                    }
                    totalScore = AppUtils.roundToOneDecimal(totalScore / records.size());
                    scoreSummary.average = String.valueOf(totalScore);
                    scoreSummary.scoreTitle = AppUtils.getGradeLabel(totalScore);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // setErrorState(false) makes both the container and the empty view
                            // visible. The showContainer or showEmpty call that follows must run
                            // after it to hide the one not wanted.
                            setErrorState(AcyTestRecord.this, false);
                            setLoading(AcyTestRecord.this, false);
                            vWait.setVisibility(View.GONE);
                            showContainer(AcyTestRecord.this);

                            // listItems is built on the worker thread and handed to the adapter
                            // only inside this posted runnable, in the one list the adapter and
                            // the server path share.
                            items.clear();
                            items.addAll(listItems);
                            adapter.items = items;
                            adapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setErrorState(AcyTestRecord.this, false);
                            setLoading(AcyTestRecord.this, false);
                            vWait.setVisibility(View.GONE);
                            showEmpty(AcyTestRecord.this);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * With b true, only the error pager shows. With b false, the error pager hides and both the
     * container and the empty view show, so callers pick one with showEmpty or showContainer
     * afterwards.
     */
    public static void setErrorState(AcyTestRecord record, boolean b) {
        if (b) {
            record.container.setVisibility(View.GONE);
            record.empty.setVisibility(View.GONE);
            record.errorPager.setVisibility(View.VISIBLE);
        } else {
            record.container.setVisibility(View.VISIBLE);
            record.empty.setVisibility(View.VISIBLE);
            record.errorPager.setVisibility(View.GONE);
        }
    }

    public static void showEmpty(AcyTestRecord record) {
        record.container.setVisibility(View.GONE);
        record.empty.setVisibility(View.VISIBLE);
    }


    public static void showContainer(AcyTestRecord record) {
        record.container.setVisibility(View.VISIBLE);
        record.empty.setVisibility(View.GONE);
    }

    public static void setLoading(AcyTestRecord record, boolean loading) {
        if (loading) {
            record.loadingPager.setVisibility(View.VISIBLE);
        } else {
            record.loadingPager.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class holding the notice text and its feedback-link button. reloadRecords fills it on
     * every call.
     */
    public class TestRecordNotice {
        public String title;
        public String content;
        public String buttonText;
        public String url;
    }

    public TestRecordNotice notice;

    /**
     * These accessors expose private bound views to code outside this class.
     */
    public static View getWaitView(AcyTestRecord record) {
        return record.vWait;
    }

    public static View getInfoButton(AcyTestRecord record) {
        return record.btnInfo;
    }

}
