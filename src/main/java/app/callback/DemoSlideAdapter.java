/*
 * Supplies 15 fixed demo rows to a RecyclerView. Each row is a LeftSlideContainer 80dp high,
 * holding a grey menu layer and a 100dp red card. Binding does nothing, so every row looks the
 * same.
 */
package app.callback;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils2;

import com.meldano.putonghua.main.AcyDemo;
import com.meldano.putonghua.widget.LeftSlideContainer;

public class DemoSlideAdapter extends RecyclerView.Adapter {

    public final AcyDemo demo;

    public DemoSlideAdapter(AcyDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // no-op for demo
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LeftSlideContainer slideView = new LeftSlideContainer(demo.activity);
        int hdp = AppUtils2.dpToPx(80);
        // RecyclerView.LayoutParams is used because the row is the RecyclerView's direct child;
        // the 58dp bottom margin spaces the rows apart.
        ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hdp);
        lp.bottomMargin = AppUtils2.dpToPx(58);
        slideView.setLayoutParams(lp);
        View menuView = new View(demo.activity);
        menuView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuView.setBackgroundColor(0xff888888);
        // The grey menu is added first and fills the row; the 100dp red card added after it lies to
        // its right and shows when the row slides left.
        slideView.addView(menuView);
        View cardView = new View(demo.activity);
        int w100 = AppUtils2.dpToPx(100);
        cardView.setLayoutParams(new FrameLayout.LayoutParams(w100, ViewGroup.LayoutParams.MATCH_PARENT));
        cardView.setBackgroundColor(Color.RED);
        slideView.addView(cardView);
        // SlideViewHolder is an inner class of AcyDemo, so it is built through the demo instance.
        return demo.new SlideViewHolder(slideView);
    }

    @Override
    public int getItemCount() {
        // Fixed count; onBindViewHolder ignores position, so changing this only adds or drops
        // identical rows.
        return 15;
    }
}
