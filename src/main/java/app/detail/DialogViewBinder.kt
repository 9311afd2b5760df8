/*
 * Inflates the dialog_wrong layout for DialogWrong2 and wraps its views in a DialogWrongBinding.
 * Each view the binding needs is looked up by ID in the newly inflated tree. A missing view stops
 * binding with an exception that names its ID. The root must be a ConstraintLayout and fills both
 * root slots of the binding. Every invoke inflates a new tree, so two calls give two separate sets
 * of views.
 */
package app.detail

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.eval.result.ViewUtils
import app.ui.binding.DialogWrongBinding
import com.meldano.putonghua.R
import com.meldano.putonghua.layer.DialogWrong2
import com.meldano.putonghua.widget.VoiceWave

class DialogViewBinder(private val dialog: DialogWrong2) : (() -> DialogWrongBinding) {
    override fun invoke(): DialogWrongBinding {
        // The inflater comes from the dialog's rootLayout. With attachToRoot false, that parent
        // only shapes the layout params and the view is not added to it, so the caller must place
        // the returned root.
        val view = ViewUtils.inflaterOf(dialog.rootLayout)
            .inflate(R.layout.dialog_wrong, dialog.rootLayout, false)

        // Every lookup follows this pattern. findViewById returns null when the ID is absent from
        // the inflated tree, and the elvis then throws a NullPointerException whose message gives
        // the resource name. A layout and ID mismatch therefore fails here, while binding, instead
        // of later at first use.
        val collectSingle: LinearLayout = view.findViewById<LinearLayout>(R.id.collect_single)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.collect_single)}")
        val collectPairs: LinearLayout = view.findViewById<LinearLayout>(R.id.collect_pairs)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.collect_pairs)}")
        val collectMulti: LinearLayout = view.findViewById<LinearLayout>(R.id.collect_multi)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.collect_multi)}")
        val collectSize: LinearLayout = view.findViewById<LinearLayout>(R.id.collect_size)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.collect_size)}")
        val collectPace: LinearLayout = view.findViewById<LinearLayout>(R.id.collect_pace)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.collect_pace)}")
        val checkSingle: LinearLayout = view.findViewById<LinearLayout>(R.id.check_single)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.check_single)}")
        val okWrong: LinearLayout = view.findViewById<LinearLayout>(R.id.ok_wrong)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.ok_wrong)}")
        val cloneSingle: ImageView = view.findViewById<ImageView>(R.id.clone_single)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.clone_single)}")
        val okPairs: ImageView = view.findViewById<ImageView>(R.id.ok_pairs)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.ok_pairs)}")
        val okMulti: ImageView = view.findViewById<ImageView>(R.id.ok_multi)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.ok_multi)}")
        val show: LinearLayout = view.findViewById<LinearLayout>(R.id.show)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.show)}")
        // This cast is unchecked. If the layout's root element is not a ConstraintLayout it throws
        // ClassCastException. Because it comes after the earlier lookups, a missing view among
        // those is reported first.
        val rootView = view as ConstraintLayout
        val wrongCollect: TextView = view.findViewById<TextView>(R.id.wrong_collect)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.wrong_collect)}")
        val wrongWrongSingle: TextView = view.findViewById<TextView>(R.id.wrong_wrong_single)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.wrong_wrong_single)}")
        val wrongedRight: View = view.findViewById<View>(R.id.wronged_right)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.wronged_right)}")
        // The ID is spelled wronged_workng and the local is wrongedWorng; both must stay as they
        // are to match the layout and the binding.
        val wrongedWorng: View = view.findViewById<View>(R.id.wronged_workng)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.wronged_workng)}")
        val wrongVoice: VoiceWave = view.findViewById<VoiceWave>(R.id.wrong_voice)
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.wrong_voice)}")

        // The arguments are positional and must follow DialogWrongBinding's constructor order.
        // rootView is passed first and again as the thirteenth argument, so both slots hold the
        // same instance.
        return DialogWrongBinding(rootView,
            collectSingle,
            collectPairs,
            collectMulti,
            collectSize,
            collectPace,
            checkSingle,
            okWrong,
            cloneSingle,
            okPairs,
            okMulti,
            show,
            rootView,
            wrongCollect,
            wrongWrongSingle,
            wrongedRight,
            wrongedWorng,
            wrongVoice)
    }
}
