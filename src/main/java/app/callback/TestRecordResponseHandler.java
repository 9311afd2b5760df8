/*
 * Handles one page of the test record list. It first clears the loading and error state and hides
 * the wait view. On code 200 with a data object, it fills the screen's notice, sample and start
 * urls, summary row and record rows. It then updates paging, picks the empty or content view and
 * refreshes the adapter. Parse failures and transport errors both go through onError, which sets
 * the error state and toasts.
 */
package app.callback;

import android.view.View;

import app.common.AppUtils2;
import app.common.ResponseListener;
import app.data.entity.ScoreRecordItem;
import app.data.entity.ScoreSummary;

import com.meldano.putonghua.main.AcyTestRecord;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the test record list from one page of results. more (a further page) is fixed per request
 * by the caller.
 */
public class TestRecordResponseHandler implements ResponseListener {

    public final AcyTestRecord record;
    public final boolean more;

    public TestRecordResponseHandler(AcyTestRecord activity, boolean more) {
        record = activity;
        this.more = more;
    }

    @Override
    public void onSuccess(byte[] body) {
        // Reset before parsing; onError repeats the same steps but sets the error state to true.
        record.loading = false;
        AcyTestRecord.setErrorState(record, false);
        AcyTestRecord.setLoading(record, false);
        AcyTestRecord.getWaitView(record).setVisibility(View.GONE);

        int code = -1;
        JSONObject data = null;
        try {
            String text = new String(body, StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            // Unlike the login handlers, a missing code or msg counts as an error here: the catch
            // reports it and returns before any row is touched.
            code = json.getInt("code");
            json.getString("msg");
            json.optString("data");
            data = json.optJSONObject("data");
            if (data == null) json.optJSONArray("data");
        } catch (JSONException e) {
            onError("服务器返回数据失败");
            return;
        }

        if (code == 200 && data != null) {
            // Items are cleared for a first page. A further page (more) appends its rows to the
            // existing ones.
            if (!more) {
                record.items.clear();
            }

            // A new notice replaces the old one only when alert is present; otherwise the notice
            // from an earlier page stays and keeps the info button visible.
            JSONObject notice = data.optJSONObject("alert");
            if (notice != null) {
                record.notice = record.new TestRecordNotice();
                record.notice.title = notice.optString("title");
                record.notice.content = notice.optString("describe");
                record.notice.buttonText = notice.optString("button");
                record.notice.url = notice.optString("url");
            }
            if (record.notice != null) {
                AcyTestRecord.getInfoButton(record).setVisibility(View.VISIBLE);
            } else {
                AcyTestRecord.getInfoButton(record).setVisibility(View.GONE);
            }

            // The urls are overwritten only when nodata is present.
            notice = data.optJSONObject("nodata");
            if (notice != null) {
                record.sampleUrl = notice.optString("detail_url");
                record.testStartUrl = notice.optString("test_start_url");
            }

            notice = data.optJSONObject("average");
            if (notice != null) {
                // The summary row is added before the content rows of the same page.
                record.scoreSummary = new ScoreSummary();
                record.scoreSummary.parseJson(notice);
                record.cellFactory.bindStyle("test_average", record.scoreSummary);
                record.items.add(record.scoreSummary);
            }

            JSONArray array = data.optJSONArray("content");
            if (array != null && array.length() > 0) {
                // Entries that are not objects are skipped, so fewer rows than array.length() may
                // be added.
                for (int i = 0; i < array.length(); i++) {
                    notice = array.optJSONObject(i);
                    if (notice != null) {
                        ScoreRecordItem item = new ScoreRecordItem();
                        item.parseJson(notice);
                        record.cellFactory.bindStyle("test_list_item", item);
                        record.items.add(item);
                    }
                }
            }

            // Example: current_page 3 with last_index 3 turns load-more off; current_page 2 with
            // last_index 3 turns it on and advances pageIndex. Missing values read as 0, so a page
            // object without either key also ends paging.
            notice = data.optJSONObject("page");
            if (notice != null) {
                int lastIndex = notice.optInt("last_index");
                int currentPage = notice.optInt("current_page");
                if (currentPage == lastIndex) {
                    record.adapter.setLoadMore(false);
                } else {
                    record.adapter.setLoadMore(true);
                    record.pageIndex++;
                }
            }

            // The empty view is chosen from the summary's number, not from how many rows were
            // added; without a summary the list counts as empty.
            if (record.scoreSummary == null || record.scoreSummary.number == 0) {
                AcyTestRecord.showEmpty(record);
            } else {
                AcyTestRecord.showContainer(record);
            }

            record.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String message) {
        // Mirrors the reset in onSuccess, but with the error state set to true.
        record.loading = false;
        AppUtils2.showToast(message);
        AcyTestRecord.setErrorState(record, true);
        AcyTestRecord.setLoading(record, false);
        AcyTestRecord.getWaitView(record).setVisibility(View.GONE);
    }
}
