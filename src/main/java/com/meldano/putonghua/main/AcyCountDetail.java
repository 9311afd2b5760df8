/*
 * Shows two tabbed pages in a ViewPager2, each a SectionHolder that requests a paged list with
 * type 1 or 2. The two tab buttons and the pager are kept in step through selectTab, which both
 * the click listener and the page-change callback call. onDataLoaded counts reports and keeps the
 * latest non-null data. Once two reports arrive with no failure, it hides the loading and error
 * views and fills the tab headers from the first two items. Retry clears that shared state and
 * rebinds both pages so they request again.
 */
package com.meldano.putonghua.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.ErrorPager;
import com.meldano.putonghua.widget.LoadingPager;

import app.callback.CountDetailResponse;
import app.common.AppUtils2;
import app.common.BindView;
import app.common.ViewBindingActivity;
import app.eval.result.ViewUtils;
import app.recycler.SystemBarHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcyCountDetail extends ViewBindingActivity {

    public static final int ZERO = 0;

    @BindView(R.id.errorPager)
    private ErrorPager errorPager;
    @BindView(R.id.viewPager)
    private ViewPager2 viewPager;
    @BindView(R.id.loadingPager)
    private LoadingPager loadingPager;
    @BindView(R.id.btnQZTest)
    private View btnQZTest;
    @BindView(R.id.tvTestQZ)
    private TextView tvTestQZ;
    @BindView(R.id.tvTestQZ2)
    private TextView tvTestQZ2;
    @BindView(R.id.ivTestQZ)
    private ImageView ivTestQZ;
    @BindView(R.id.btnXXTest)
    private View btnXXTest;
    @BindView(R.id.tvTestXX)
    private TextView tvTestXX;
    @BindView(R.id.tvTestXX2)
    private TextView tvTestXX2;
    @BindView(R.id.ivTestXX)
    private ImageView ivTestXX;

    /**
     * Page type, 1 or 2: the intent extra "type" sets 2, which also opens on the second page.
     */
    public int testType = 1;
    /**
     * Tab currently styled as selected; selectTab compares against it, so choosing the same tab
     * again changes nothing.
     */
    public View selectedButton;
    /**
     * Number of onDataLoaded calls since creation or the last retry; the header is filled only
     * when this equals 2.
     */
    public int loadCount;
    /**
     * Set by any null report and cleared only by retry, so a later successful report cannot hide
     * the error pager.
     */
    public boolean hasError;
    /**
     * Latest non-null data; the header reads its items array.
     */
    public TestData testData;

    public class TestData {

        public JSONArray items;
        public String message;

    }

    public class TestItem {

        public String title, describe;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acy_count_detail);
        SystemBarHelper.INSTANCE.setNavigationBarColor(this, 0xfff6f7f9);

        btnQZTest.setOnClickListener(tabClickListener);
        btnXXTest.setOnClickListener(tabClickListener);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        // With a limit of 2 and only two pages, both pages are attached and bound at once, so both
        // start loading without a swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter());
        errorPager.setEventListener(retryListener);

        String type = getIntent().getStringExtra("type");
        // Only the exact string "2" picks the second page; a missing or any other value keeps type
        // 1.
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            testType = 2;
        }
        if (testType == 1) {
            selectedButton = btnQZTest;
            tvTestQZ.setTextColor(0xffffffff);
            tvTestQZ2.setTextColor(0xffffffff);
            btnQZTest.setBackgroundResource(R.drawable.ic_btn_selected_left);
        } else {
            selectedButton = btnXXTest;
            tvTestXX.setTextColor(0xffffffff);
            tvTestXX2.setTextColor(0xffffffff);
            btnXXTest.setBackgroundResource(R.drawable.ic_btn_selected_left);
            // The jump has no animation. The onPageSelected(1) it triggers calls selectTab with
            // btnXXTest, which returns false because selectedButton is already that button.
            viewPager.setCurrentItem(1, false);
        }
    }

    public final void setLoading(boolean loading) {
        if (loading) {
            loadingPager.setVisibility(View.VISIBLE);
        } else {
            loadingPager.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == btnQZTest || v == btnXXTest) {
                // The pager moves only when the tab changed. Its onPageSelected then calls
                // selectTab again, which returns false because the selection is already set.
                if (selectTab(AcyCountDetail.this, v)) {
                    if (selectedButton == btnQZTest) {
                        viewPager.setCurrentItem(0, true);
                    } else {
                        viewPager.setCurrentItem(1, true);
                    }
                }
            }
        }

    };

    /**
     * Restyles both tabs: the chosen one gets white text and the selected background, the other
     * gets 0xff222222 title and 0xff666666 subtitle text. Returns true only if the selection
     * moved; a null view, the already-selected tab or any other view returns false.
     */
    public static boolean selectTab(AcyCountDetail detail, View view) {
        boolean changed = false;
        if (view != null && view != detail.selectedButton) {
            if (view == detail.btnQZTest) {
                detail.tvTestQZ.setTextColor(0xffffffff);
                detail.tvTestQZ2.setTextColor(0xffffffff);
                detail.tvTestXX.setTextColor(0xff222222);
                detail.tvTestXX2.setTextColor(0xff666666);
                detail.btnQZTest.setBackgroundResource(R.drawable.ic_btn_selected_left);
                detail.btnXXTest.setBackgroundResource(R.drawable.ic_btn_unselected_left);
                detail.selectedButton = detail.btnQZTest;
                changed = true;
            } else if (view == detail.btnXXTest) {
                detail.tvTestQZ.setTextColor(0xff222222);
                detail.tvTestQZ2.setTextColor(0xff666666);
                detail.tvTestXX.setTextColor(0xffffffff);
                detail.tvTestXX2.setTextColor(0xffffffff);
                detail.btnQZTest.setBackgroundResource(R.drawable.ic_btn_unselected_left);
                detail.btnXXTest.setBackgroundResource(R.drawable.ic_btn_selected_left);
                detail.selectedButton = detail.btnXXTest;
                changed = true;
            }
        }
        return changed;
    }

    public ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab styling in step with swipes; positions other than 0 and 1 are ignored.
            if (position == 0) {
                selectTab(AcyCountDetail.this, btnQZTest);
            } else if (position == 1) {
                selectTab(AcyCountDetail.this, btnXXTest);
            }
        }

    };

    public ErrorPager.RetryListener retryListener = new ErrorPager.RetryListener() {

        @Override
        public void onRetry() {
            setLoading(true);
            // Resetting hasError, loadCount and testData makes onDataLoaded wait for two fresh
            // reports. notifyDataSetChanged rebinds both pages, and each bind restarts its load.
            hasError = false;
            loadCount = 0;
            testData = null;
            viewPager.getAdapter().notifyDataSetChanged();
        }

    };

    public static void onDataLoaded(AcyCountDetail detail, TestData data) {
        // Counts failures too, so two reports of which one is null still reach 2 but leave
        // hasError set.
        detail.loadCount++;
        if (data != null) {
            detail.testData = data;
        } else {
            // A null report counts as a failure: loading is hidden and the error pager shown.
            detail.hasError = true;
            detail.setLoading(false);
            detail.errorPager.setVisibility(View.VISIBLE);
        }
        // the header is filled once both pages have reported without error
        if (!detail.hasError && detail.loadCount == 2) {
            detail.errorPager.setVisibility(View.GONE);
            detail.setLoading(false);
            // Stops at once if items is null; only indices 0 and 1 are used. With three items, for
            // example, the third is skipped. optString gives an empty string for a missing key,
            // and an empty icon skips the image load.
            for (int i = 0; detail.testData.items != null && i < detail.testData.items.length(); i++) {
                JSONObject item = detail.testData.items.optJSONObject(i);
                if (item != null) {
                    if (i == 0) {
                        detail.tvTestQZ.setText(item.optString("title"));
                        detail.tvTestQZ2.setText(item.optString("describe"));
                        String icon = item.optString("icon");
                        if (!TextUtils.isEmpty(icon)) {
                            ViewUtils.loadImage(detail.activity, icon, detail.ivTestQZ);
                        }
                    } else if (i == 1) {
                        detail.tvTestXX.setText(item.optString("title"));
                        detail.tvTestXX2.setText(item.optString("describe"));
                        String icon = item.optString("icon");
                        if (!TextUtils.isEmpty(icon)) {
                            ViewUtils.loadImage(detail.activity, icon, detail.ivTestXX);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning the position as view type gives each page its own holder: page 0 builds a type 1
     * section, page 1 a type 2 section.
     */
    public class PagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.span_section_list, parent, false);
                return new SectionHolder(view, 1);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(activity).inflate(R.layout.span_section_list, parent, false);
                return new SectionHolder(view, 2);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SectionHolder) {
                SectionHolder sectionHolder = (SectionHolder) holder;
                // Clearing loading lets loadPage run even if an earlier request on this holder
                // never finished; items is dropped before the fresh load.
                sectionHolder.reloadPending = true;
                sectionHolder.loading = false;
                sectionHolder.hasMore = false;
                sectionHolder.items = null;
                SectionHolder.loadPage(sectionHolder);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

    }

    public class SectionHolder extends RecyclerView.ViewHolder {

        // the screen this page belongs to
        public final AcyCountDetail outer = AcyCountDetail.this;

        public boolean reloadPending = true;
        /**
         * loading blocks overlapping requests; hasMore lets scrolling ask for more.
         */
        public boolean loading, hasMore;
        /**
         * Sent as "page_index" in every request, starting at 1.
         */
        public int page = 1;
        /**
         * Sent as the string "type", "1" or "2", in every request.
         */
        public int type;

        public TextView titleView;
        public RecyclerView recyclerView;
        public View footer;
        public LinearLayoutManager layoutManager;
        public ArrayList<TestItem> items;
        public SectionAdapter adapter;

        public SectionHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            titleView = itemView.findViewById(R.id.tvTitle);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            footer = itemView.findViewById(R.id.footer);
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addItemDecoration(itemDecoration);
            adapter = new SectionAdapter();
            recyclerView.setAdapter(adapter);
        }

        /**
         * Does nothing while loading is true; otherwise marks loading and sends, for example,
         * {"type":"1","page_index":1} to "account_number" with a CountDetailResponse bound to this
         * holder.
         */
        public static void loadPage(SectionHolder holder) {
            if (!holder.loading) {
                holder.loading = true;
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<Object> values = new ArrayList<>();
                JSONObject params = new JSONObject();
                String type = String.valueOf(holder.type);
                try {
                    params.put("type", type);
                    keys.add("type");
                    values.add(type);
                } catch (JSONException ignore) { }
                Integer page = holder.page;
                try {
                    params.put("page_index", page);
                    keys.add("page_index");
                    values.add(page);
                } catch (JSONException ignore) { }
                ViewUtils.request("account_number", params, new CountDetailResponse(holder));
            }
        }

        public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only when idle, more is available and the last row is visible. For
                // example, with 20 rows the last visible position must be 19.
                if (!loading && hasMore) {
                    if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
                        loadPage(SectionHolder.this);
                    }
                }
            }

        };

        public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            private final int offset = AppUtils2.dpToPx(10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Adds 10dp below the last row only.
                if (position == (adapter.getItemCount() - 1)) {
                    outRect.bottom = offset;
                }
            }

        };

        public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_span_simple, parent, false);
                return new TestItemHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TestItemHolder itemHolder = (TestItemHolder) holder;
                // items is non-null here, since getItemCount returns 0 while it is null and no
                // rows are bound.
                itemHolder.item = items.get(position);
                itemHolder.titleView.setText(itemHolder.item.title);
                itemHolder.describeView.setText(itemHolder.item.describe);
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

        }

    }

    public class TestItemHolder extends RecyclerView.ViewHolder {

        public TextView titleView, describeView;
        public TestItem item;

        public TestItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            describeView = itemView.findViewById(R.id.tvDescribe);
        }

    }

}
