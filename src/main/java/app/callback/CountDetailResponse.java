/*
 * Loads one page of a section's detail list into its SectionHolder. The title comes from
 * data.item.title, and each data.content entry is appended as a TestItem, with content as its
 * title and create_date as its describe. The page counter advances while more pages remain, the
 * adapter is refreshed, and the footer shows only when the list is empty. When reloadPending is
 * set, the outer activity gets the parsed TestData through onDataLoaded, or null after a failure.
 */
package app.callback;

import android.view.View;

import com.meldano.putonghua.main.AcyCountDetail;

import app.common.ResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountDetailResponse implements ResponseListener {
    public final AcyCountDetail.SectionHolder holder;

    public CountDetailResponse(AcyCountDetail.SectionHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onSuccess(byte[] bytes) {
        // Cleared on both success and error, before anything else, so a failed page does not block
        // later requests.
        holder.loading = false;
        int code = -1;
        JSONObject jObj = null;
        try {
            String jStr = new String(bytes, StandardCharsets.UTF_8);
            JSONObject jRet = new JSONObject(jStr);
            code = jRet.getInt("code");
            jRet.getString("msg");
            jRet.optString("data");
            jObj = jRet.optJSONObject("data");
            if(jObj == null) {
                jRet.optJSONArray("data");
            }
        } catch (JSONException e) {
            //doNothing...
        }

        if(code == 200 && jObj != null) {
            // TestData and TestItem are inner classes of AcyCountDetail, so they are built through
            // the holder's outer instance.
            AcyCountDetail.TestData testData = holder.outer.new TestData();

            JSONObject jItem = jObj.optJSONObject("item");
            if(jItem != null) {
                testData.message = jItem.optString("title");
                testData.items = jItem.optJSONArray("items");
            }
            //设置标题
            holder.titleView.setText(testData.message);
            //设置列表
            JSONArray jContent = jObj.optJSONArray("content");
            if(jContent != null && jContent.length() > 0) {

                // Items build up across pages, and the list is only created once a page brings
                // content, so it can still be null below.
                if(holder.items == null) {
                    holder.items = new ArrayList<>();
                }

                for(int i=0; i<jContent.length(); i++) {
                    JSONObject jCId = jContent.optJSONObject(i);
                    if(jCId == null)continue;
                    AcyCountDetail.TestItem tItem = holder.outer.new TestItem();
                    tItem.title = jCId.optString("content");
                    tItem.describe = jCId.optString("create_date");
                    holder.items.add(tItem);
                }
            }
            //分页参数
            JSONObject jPage = jObj.optJSONObject("page");
            if(jPage != null) {
                int lastPage = jPage.optInt("last_index");
                int currentPage = jPage.optInt("current_page");
                // For example, current_page 2 with last_index 2 gives hasMore false and leaves
                // page alone, while current_page 1 with last_index 3 gives hasMore true and bumps
                // page. If both keys are missing, both read as 0 and hasMore turns false.
                if(currentPage == lastPage) {
                    holder.hasMore = false;
                } else {
                    holder.hasMore = true;
                    holder.page++;
                }
            }
            //更新列表
            holder.adapter.notifyDataSetChanged();
            //列表为空时显示该栏，否则隐藏
            if(holder.items == null || holder.items.isEmpty()) {
                holder.footer.setVisibility(View.VISIBLE);
            } else {
                holder.footer.setVisibility(View.GONE);
            }
            // reloadPending is reset only here; after the failure and error paths it stays set.
            if(holder.reloadPending) {
                holder.reloadPending = false;
                AcyCountDetail.onDataLoaded(holder.outer, testData);
            }
        } else {
            // A non-200 code, a missing data object or unreadable JSON reports null to the outer
            // activity.
            if(holder.reloadPending) {
                AcyCountDetail.onDataLoaded(holder.outer, null);
            }
        }
    }

    @Override
    public void onError(String s) {
        holder.loading = false;
        if(holder.reloadPending) {
            AcyCountDetail.onDataLoaded(holder.outer, null);
        }
    }
}
