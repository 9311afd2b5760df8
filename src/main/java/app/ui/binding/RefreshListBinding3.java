/*
 * Gathers a StateLayout root with a CardView, two ImageViews, a RecyclerView, a
 * SmartRefreshLayout, two more StateLayouts and four TextViews; getRoot returns the root
 * StateLayout, not emptyState or errorState.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding3 implements ViewBinding {
    /**
     * Three fields share the StateLayout type: root, emptyState and errorState.
     */
    public final StateLayout root;
    public final CardView card;
    public final ImageView coverImage;
    public final ImageView iconImage;
    public final RecyclerView list;
    public final SmartRefreshLayout refreshLayout;
    public final StateLayout emptyState;
    public final StateLayout errorState;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView contentText;
    public final TextView footerText;

    /**
     * Arguments are taken by position only. stateLayout, emptyState and errorState are the first,
     * seventh and eighth, and the four TextViews fill title, subtitle, content and footer in that
     * order, so a reordered call compiles and mislabels them.
     */
    public RefreshListBinding3(StateLayout stateLayout, CardView card, ImageView coverImage,
            ImageView iconImage, RecyclerView list, SmartRefreshLayout refreshLayout,
            StateLayout emptyState, StateLayout errorState, TextView titleText,
            TextView subtitleText, TextView contentText, TextView footerText) {
        this.root = stateLayout;
        this.card = card;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.emptyState = emptyState;
        this.errorState = errorState;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentText = contentText;
        this.footerText = footerText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
