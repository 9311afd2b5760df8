/*
 * Binds a FrameLayout screen with an image, a RecyclerView, a StateLayout and three text views,
 * all supplied by the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 状态 + 列表 + 图片 + 文本 */
public final class StateGridBinding implements ViewBinding {
    public final FrameLayout root; public final ImageView image; public final RecyclerView recycler; public final StateLayout state; public final TextView firstText; public final TextView secondText; public final TextView thirdText;

    /**
     * The float_image FrameLayout argument sits between image and recycler; the rest map in order,
     * so first_text to third_text become firstText to thirdText.
     */
    public StateGridBinding(FrameLayout root, ImageView image, android.widget.FrameLayout float_image, RecyclerView recycler, StateLayout state, TextView first_text, TextView second_text, TextView third_text) { this.root = root; this.image = image; this.recycler = recycler; this.state = state; this.firstText = first_text; this.secondText = second_text; this.thirdText = third_text; }
    @Override public View getRoot() { return root; }
}
