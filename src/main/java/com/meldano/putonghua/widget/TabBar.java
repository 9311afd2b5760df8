/*
 * Horizontally scrolling strip of text tabs held in one LinearLayout. addTab appends tabs in order
 * and gives each one its position as its index. setSelect makes one tab active with a bold label
 * and a visible indicator. Tapping an inactive tab tells the listener first and then selects it.
 */
package com.meldano.putonghua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldano.putonghua.R;

import app.common.AppUtils2;

import java.util.ArrayList;

public class TabBar extends HorizontalScrollView {
    public Context context;
    public ArrayList<TabItem> tabs = new ArrayList<>();
    public LinearLayout container;
    public int tabCount = 0;
    public TabBarListener listener;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        container = new LinearLayout(this.context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    /**
     * Every tab except the first gets a 27dp start margin. The margin cast works because inflating
     * with container as parent gives LinearLayout params. tabCount always equals tabs.size() and
     * becomes the new tab's index.
     */
    public void addTab(String s) {
        View treeItem = LayoutInflater.from(context).inflate(2131427671, container, false);
        if (tabCount > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) treeItem.getLayoutParams();
            lp.setMarginStart(AppUtils2.dpToPx(27));
        }
        TabItem node = new TabItem(treeItem, s, tabCount);
        container.addView(node.root);
        tabs.add(node);
        tabCount++;
    }

    public void setEventListener(TabBarListener l) {
        listener = l;
    }

    /**
     * An out-of-range index is ignored. Selecting the tab that is already active returns early, so
     * no tab is redrawn. Otherwise all tabs are cleared before the chosen one is activated.
     */
    public void setSelect(int index) {
        if (index < 0 || index >= tabs.size()) return;
        if (tabs.get(index).selected) return;
        for (int i = 0; i<tabs.size(); i++) {
            tabs.get(i).setActive(false);
        }
        tabs.get(index).setActive(true);
    }

    public class TabItem {
        public int index;
        public boolean selected;
        public LinearLayout root;
        public TextView label;
        public View indicator;

        public TabItem(View sourceView, String s, int index) {
            this.index = index;
            root = (LinearLayout) sourceView;
            label = root.findViewById(R.id.puthng_py_word_word);
            indicator = root.findViewById(R.id.puthng_sym_tab_indicator);
            root.setOnClickListener(clickListener);

            label.setText(s);
            indicator.setVisibility(View.INVISIBLE);
        }

        /**
         * Taps on the active tab do nothing. The listener runs before setSelect, so during
         * onTabClick the previous tab is still the one marked selected.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected) {
                    if (listener != null) {
                        listener.onTabClick(index);
                    }
                    setSelect(index);
                }
            }
        };

        /**
         * selected is the flag setSelect and the click handler check to skip repeats. The label is
         * invalidated because fake bold is only a paint flag.
         */
        public void setActive(boolean active) {
            selected = active;
            if (active) {
                label.getPaint().setFakeBoldText(true);
                label.invalidate();
                indicator.setVisibility(View.VISIBLE);
            } else {
                label.getPaint().setFakeBoldText(false);
                label.invalidate();
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface TabBarListener {
        void onTabClick(int index);
    }
}
