/*
 * Gathers a large view tree under a FrameLayout root. It holds a CusSpzLevelGroup, a card, a
 * nested HeaderItemBinding, a ShapeableImageView avatar, two icons, a container, a RecyclerView
 * with a StateLayout, five labels, a DashLineView and a divider.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.meldano.putonghua.layer.CusSpzLevelGroup;
import com.meldano.putonghua.layer.DashLineView;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 等级组 + 卡片 + 头像 + 多个文本 + 列表 */
public final class LevelDetailBinding implements ViewBinding {
    /**
     * header is a nested binding, so its own views are reached through header rather than directly
     * from this class.
     */
    public final FrameLayout root; public final CusSpzLevelGroup levelGroup; public final CardView card; public final HeaderItemBinding header; public final ShapeableImageView avatar; public final ImageView iconFirst; public final ImageView iconSecond; public final LinearLayout container; public final RecyclerView recycler; public final StateLayout state; public final TextView firstLabel; public final TextView secondLabel; public final TextView thirdLabel; public final TextView fourthLabel; public final TextView fifthLabel; public final DashLineView dashLine; public final View divider;

    /**
     * The constructor takes eighteen arguments, six of them TextViews in a row (label, then
     * firstLabel to fifthLabel), so swapping two would still compile but would mix up the labels.
     */
    public LevelDetailBinding(FrameLayout root, CusSpzLevelGroup levelGroup, CardView card, HeaderItemBinding header, ShapeableImageView avatar, ImageView iconFirst, ImageView iconSecond, LinearLayout container, RecyclerView recycler, StateLayout state, TextView label, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel, DashLineView dashLine, View divider) { this.root = root; this.levelGroup = levelGroup; this.card = card; this.header = header; this.avatar = avatar; this.iconFirst = iconFirst; this.iconSecond = iconSecond; this.container = container; this.recycler = recycler; this.state = state; this.firstLabel = firstLabel; this.secondLabel = secondLabel; this.thirdLabel = thirdLabel; this.fourthLabel = fourthLabel; this.fifthLabel = fifthLabel; this.dashLine = dashLine; this.divider = divider; }
    @Override public View getRoot() { return root; }
}
