/*
 * Paged list of the user's orders from order_mylist. Each request sends pageIndex and pageSize,
 * and every record object becomes a StateInfo row tagged record_item. A call with more=false
 * starts a fresh recordList and more=true appends to it; after each response the adapter is
 * pointed at that list again. The response's page block decides whether load-more stays on and
 * whether pageIndex moves forward, and the loading flag drops calls made while a request is in
 * flight.
 */
package com.meldano.putonghua.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldano.putonghua.data.recyclerview.BasicAdapter;
import com.meldano.putonghua.widget.EmptyPager;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;
import com.meldano.putonghua.widget.NavigationBar;
import com.meldano.putonghua.widget.holder.MemberHolder;

import app.callback.RecordLoadListener;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.ResponseListener;
import app.common.ViewBindingActivity;
import app.data.entity.StateInfo;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;
import app.eval.result.ViewUtils;
import app.recycler.SystemBarHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcyMemberRecord extends ViewBindingActivity {
   public static final int ZERO_CODE = 0;
   @BindView(2131230998)
   private EmptyPager emptyPager;
   @BindView(2131231005)
   private ErrorPager errorPager;
   @BindView(2131231198)
   private LoadingPager loadingPager;
   @BindView(2131231071)
   private NavigationBar headBar;
   @BindView(2131231364)
   private RecyclerView recyclerView;
   public StyleRegistry typeRegistry;
   public BasicAdapter adapter;
   public boolean loading;
   public ArrayList<StyleBase> recordList;
   public ErrorPager.RetryListener errorRetryListener;
   public RecyclerView.ItemDecoration topSpaceDecoration;
   /**
    * Next page to request, starting at 1; it advances only when the response says more pages
    * remain.
    */
   public int pageIndex;
   /**
    * Sent as page_size on every request.
    */
   public int pageSize;

   public AcyMemberRecord() {
      this.pageIndex = 1;
      this.pageSize = 20;
      this.errorRetryListener = new ErrorPager.RetryListener() {
         @Override
         public void onRetry() {
            AcyMemberRecord.setLoadingVisible(AcyMemberRecord.this, true);
            AcyMemberRecord.setErrorVisible(AcyMemberRecord.this, false);
            AcyMemberRecord.setEmptyVisible(AcyMemberRecord.this, false);
            // Retry goes back to page 1 and replaces the list.
            AcyMemberRecord.this.pageIndex = 1;
            AcyMemberRecord.this.loadRecords(false);
         }
      };
      this.topSpaceDecoration = new RecyclerView.ItemDecoration() {
         @Override
         public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first adapter position gets the 20 dp top gap.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
               outRect.top = AppUtils2.dpToPx(20);
            }

         }
      };
   }

   public static void setLoadingVisible(AcyMemberRecord record, boolean visible) {
      if (visible) {
         record.loadingPager.setVisibility(0);
      } else {
         record.loadingPager.setVisibility(8);
      }
   }

   // the error page replaces the list while it is shown
   public static void setErrorVisible(AcyMemberRecord record, boolean visible) {
      if (visible) {
         record.recyclerView.setVisibility(8);
         record.errorPager.setVisibility(0);
      } else {
         record.recyclerView.setVisibility(0);
         record.errorPager.setVisibility(8);
      }
   }

   public static void setEmptyVisible(AcyMemberRecord record, boolean visible) {
      if (visible) {
         record.emptyPager.setVisibility(0);
      } else {
         record.emptyPager.setVisibility(8);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131427387);
      SystemBarHelper.INSTANCE.setNavigationBarColor(this, -591879);
      this.errorPager.setEventListener(this.errorRetryListener);
      this.typeRegistry = new StyleRegistry();
      this.typeRegistry.register("record_item", StateInfo.class, MemberHolder.Record.class, 2131427488);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
      this.recyclerView.addItemDecoration(this.topSpaceDecoration);
      // Built without items; adapter.items is set to recordList after each successful response.
      this.adapter = new BasicAdapter(this.typeRegistry);
      this.adapter.listener = new RecordLoadListener(this);
      // Load-more starts on, and each response that has a page block sets it again.
      this.adapter.setLoadMore(true);
      this.recyclerView.setAdapter(this.adapter);
      this.loadRecords(false);
   }

   /**
    * more=false rebuilds the list from this response; more=true appends to the rows already shown.
    */
   public final void loadRecords(final boolean more) {
      if (!this.loading) {
         this.loading = true;
         List<String> keys = new ArrayList<>();
         List<Object> values = new ArrayList<>();
         JSONObject params = new JSONObject();
         // pageIndex is read when the request is built, so a response that bumps it affects only
         // the next call.
         Object value = this.pageIndex;
         try {
            params.put("page_index", value);
            keys.add("page_index");
            values.add(value);
         }catch (JSONException e) {
         }
         value = this.pageSize;
         try {
            params.put("page_size", value);
            keys.add("page_size");
            values.add(value);
         }catch (JSONException e) {
         }
         ViewUtils.request("order_mylist", params, new ResponseListener() {
            @Override
            public void onSuccess(byte[] content) {
               // All three pagers are cleared first; hiding the error page also makes the list
               // visible again.
               AcyMemberRecord.this.loading = false;
               AcyMemberRecord.setErrorVisible(AcyMemberRecord.this, false);
               AcyMemberRecord.setLoadingVisible(AcyMemberRecord.this, false);
               AcyMemberRecord.setEmptyVisible(AcyMemberRecord.this, false);
               JSONObject data = null;
               int code = -1;

               try {
                  String body = new String(content, StandardCharsets.UTF_8);
                  JSONObject response = new JSONObject(body);
                  code = response.getInt("code");
                  response.getString("msg");
                  response.optString("data");
                  data = response.optJSONObject("data");
                  if (data == null) {
                     response.optJSONArray("data");
                  }
               } catch (JSONException e) {
               }

               if (code == 200 && data != null) {
                  if (!more) {
                     AcyMemberRecord.this.recordList = new ArrayList<>();
                  }

                  JSONArray records = data.optJSONArray("content");
                  if (records != null && records.length() > 0) {
                     for(int i = 0; i < records.length(); ++i) {
                        JSONObject recordJson = records.optJSONObject(i);
                        if (recordJson != null) {
                           StateInfo record = new StateInfo();
                           record.parseJson(recordJson);
                           // Tags the record with the record_item type registered in onCreate.
                           AcyMemberRecord.this.typeRegistry.bindStyle("record_item", record);
                           AcyMemberRecord.this.recordList.add(record);
                        }
                     }
                  }

                  AcyMemberRecord.this.adapter.items = AcyMemberRecord.this.recordList;
                  AcyMemberRecord.this.adapter.notifyDataSetChanged();
                  JSONObject page = data.optJSONObject("page");
                  if (page != null) {
                     int lastIndex = page.optInt("last_index");
                     int currentPage = page.optInt("current_page");
                     // Example: requesting page 1 with a response of current_page 1 and last_index
                     // 3 keeps load-more on and moves pageIndex to 2. At page 3 the two values
                     // match, so load-more turns off and pageIndex stays 3. If both keys are
                     // missing they read as 0, which also ends paging. Without a page block,
                     // nothing here changes.
                     if (currentPage == lastIndex) {
                        AcyMemberRecord.this.adapter.setLoadMore(false);
                     } else {
                        AcyMemberRecord.this.adapter.setLoadMore(true);
                        ++AcyMemberRecord.this.pageIndex;
                     }
                  }

                  // An empty result only shows the empty pager; the list stays visible behind it.
                  if (AcyMemberRecord.this.recordList.isEmpty()) {
                     AcyMemberRecord.setEmptyVisible(AcyMemberRecord.this, true);
                  }

               } else if (AcyMemberRecord.this.recordList == null || AcyMemberRecord.this.recordList.isEmpty()) {
                  // A bad code or missing data keeps any rows already shown; the error page
                  // appears only when nothing is shown.
                  AcyMemberRecord.setErrorVisible(AcyMemberRecord.this, true);
               }
            }

            @Override
            public void onError(String msg) {
               AcyMemberRecord.this.loading = false;
               // A failed request always shows the error page and hides the list, even if pages
               // were already loaded; pageIndex is left unchanged.
               AcyMemberRecord.setErrorVisible(AcyMemberRecord.this, true);
               AcyMemberRecord.setLoadingVisible(AcyMemberRecord.this, false);
               AcyMemberRecord.setEmptyVisible(AcyMemberRecord.this, false);
               AppUtils2.showToast(msg);
            }
         });
      }
   }
}
