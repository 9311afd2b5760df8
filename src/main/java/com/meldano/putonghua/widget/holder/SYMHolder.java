/*
 * Two holders render a PronunciationItem as a title above a row of tappable text cells, one cell
 * per entry in items. Each bind clears the container and builds fresh TextViews, tagging each with
 * its PronunciationItem.Item. One listener per holder reads that tag on click and opens the item's
 * url through Router.openScheme. The two holders differ only in cell width.
 */
package com.meldano.putonghua.widget.holder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldano.putonghua.R;
import app.common.Router;
import app.common.BindView;
import app.common.AppUtils2;
import app.data.entity.PronunciationItem;
import app.ui.style.InjectViewHolder;
import app.ui.style.StyleBase;
import com.meldano.putonghua.widget.AutoWrapContainer;


public class SYMHolder {


    /**
     * Holder whose cells are square, AppUtils2.dpToPx(50) on each side.
     */
    public static class HolderTitleCell extends InjectViewHolder {

        @BindView(R.id.textView_title)
        private TextView tvTitle;
        @BindView(R.id.autoWrapContainer_items)
        private AutoWrapContainer container;

        private PronunciationItem entityTitleCell;
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Item is read from the tapped view's tag rather than from a field, so one
                // listener serves every cell; a view without such a tag is ignored.
                Object tag = v.getTag(R.id.item_view_tag);
                if (tag instanceof PronunciationItem.Item) {
                    PronunciationItem.Item item = (PronunciationItem.Item) tag;
                    Router.openScheme(itemView.getContext(), item.url);
                }
            }
        };

        public HolderTitleCell(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(StyleBase item) {
            // Any other StyleBase type leaves the title and cells from the previous bind
            // untouched.
            if (item instanceof PronunciationItem) {
                entityTitleCell = (PronunciationItem) item;
                tvTitle.setText(entityTitleCell.title);

                // Clearing first keeps a recycled holder from piling new cells after old ones;
                // with null or empty items the container stays empty.
                container.removeAllViews();
                if (entityTitleCell.items != null && entityTitleCell.items.size() > 0) {
                    for (int i = 0; i < entityTitleCell.items.size(); i++) {
                        View item2 = createCell(entityTitleCell.items.get(i));
                        // Only cells after the first get a left gap, so n cells have n-1 gaps of
                        // AppUtils2.dpToPx(20). For example, three cells have two gaps.
                        if (i > 0) {
                            // The cast holds because createCell always installs
                            // LinearLayout.LayoutParams; the margin is changed before addView, so
                            // the container receives the cell with its gap already set.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item2.getLayoutParams();
                            params.leftMargin = AppUtils2.dpToPx(20);
                        }
                        container.addView(item2);
                    }
                }
            }
        }

        private TextView createCell(PronunciationItem.Item entity) {
            // Each call creates a new view; cells are rebuilt on every bind rather than reused.
            TextView tvItem = new TextView(itemView.getContext());
            // One size is used for both width and height, so the cell is square; three cells plus
            // their two gaps span 50*3 + 20*2 = 190dp.
            int size = AppUtils2.dpToPx(50);
            tvItem.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            tvItem.setTextColor(0xFF222222);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setBackgroundResource(R.drawable.bg_white_corner);
            tvItem.setText(entity.title);

            // Stores the Item under item_view_tag, the same key the click listener reads back.
            tvItem.setTag(R.id.item_view_tag, entity);
            tvItem.setOnClickListener(clickListener);

            return tvItem;
        }
    }

    /**
     * Same as HolderTitleCell, except that cells are AppUtils2.dpToPx(70) wide by AppUtils2.dpToPx(50)
     * high instead of square.
     */
    public static class HolderTitleCellMax extends InjectViewHolder {

        @BindView(R.id.textView_title)
        private TextView tvTitle;
        @BindView(R.id.autoWrapContainer_items)
        private AutoWrapContainer container;

        private PronunciationItem entityTitleCell;
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.item_view_tag);
                if (tag instanceof PronunciationItem.Item) {
                    PronunciationItem.Item item = (PronunciationItem.Item) tag;
                    Router.openScheme(itemView.getContext(), item.url);
                }
            }
        };

        public HolderTitleCellMax(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(StyleBase item) {
            // Same flow as HolderTitleCell.onBind: other types are ignored, the container is
            // rebuilt, and every cell after the first gets a AppUtils2.dpToPx(20) left margin.
            if (item instanceof PronunciationItem) {
                entityTitleCell = (PronunciationItem) item;
                tvTitle.setText(entityTitleCell.title);

                container.removeAllViews();
                if (entityTitleCell.items != null && entityTitleCell.items.size() > 0) {
                    for (int i = 0; i < entityTitleCell.items.size(); i++) {
                        View item2 = createCell(entityTitleCell.items.get(i));
                        if (i > 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item2.getLayoutParams();
                            params.leftMargin = AppUtils2.dpToPx(20);
                        }
                        container.addView(item2);
                    }
                }
            }
        }

        private TextView createCell(PronunciationItem.Item entity) {
            TextView tvItem = new TextView(itemView.getContext());
            // Width and height are converted separately; three cells plus two gaps here span 70*3
            // + 20*2 = 250dp.
            tvItem.setLayoutParams(new LinearLayout.LayoutParams(AppUtils2.dpToPx(70), AppUtils2.dpToPx(50)));
            tvItem.setTextColor(0xFF222222);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setBackgroundResource(R.drawable.bg_white_corner);
            tvItem.setText(entity.title);

            tvItem.setTag(R.id.item_view_tag, entity);
            tvItem.setOnClickListener(clickListener);

            return tvItem;
        }
    }
}
