/*
 * Shows a share popup anchored to the bottom with two targets. Depending on isMiniApp, the right
 * container either shares a mini program through ImageSaver.share or sends the link to WX_FRIEND
 * through AcyShare. The left container always sends the link to WX_ZONE. Each tap starts the share
 * and then dismisses the popup, which slides in from the bottom and back out to it.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.ui.binding.FrameCardBinding
import app.share.image.ImageSaver
import com.brivirix.share.AcyShare
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * TYPE has no default but follows defaulted parameters, so callers that skip ID or PATH must pass
 * TYPE by name. link is the shared page, imgUrl its picture; ID (the program's user name), PATH
 * and TYPE describe a mini program.
 */
class PopShare(context: Context, title: String?, content: String?, link: String?, imgUrl: String?
               , isMiniApp: Boolean = false, ID: String? = null, PATH: String? = null, TYPE: Int)
    : BasePopupWindow(context) {

    /**
     * Inflated on first access, which is the contentView assignment in init.
     */
    val binding by lazy(ShareBindingInflater(context))

    init {
        contentView = binding.root
        setPopupGravity(Gravity.BOTTOM)
        // With fading off, the bottom translation animations below are the only show and dismiss
        // effect.
        setPopupFadeEnable(false)

        binding.rightContainer.setOnClickListener {
            if (isMiniApp ) {
                // The argument order differs from the AcyShare.start calls: imgUrl comes before
                // link, and PATH before ID.
                ImageSaver.share(context, title, content, imgUrl, link, PATH, ID, TYPE)
            } else AcyShare.start(context, title, content, link, imgUrl, AcyShare.SharePlatform.WX_FRIEND)
            dismiss()
        }
        binding.leftContainer.setOnClickListener {
            AcyShare.start(context, title, content, link, imgUrl, AcyShare.SharePlatform.WX_ZONE)
            dismiss()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    /**
     * Inflates the share layout detached and resolves its three views by id. It throws
     * NullPointerException with the resource name when a view is missing, and the root must be a
     * FrameLayout for the cast below.
     */
    private class ShareBindingInflater(private val context: Context) : Function0<FrameCardBinding> {
        override fun invoke(): FrameCardBinding {
            val inflater = LayoutInflater.from(context)
            val rootView = inflater.inflate(2131427637, null, false)

            val id_card_view = rootView.findViewById<CardView>(2131231207)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231207))
            val id_left_container = rootView.findViewById<LinearLayout>(2131231226)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231226))
            val id_right_container = rootView.findViewById<LinearLayout>(2131231245)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231245))

            return FrameCardBinding(
                rootView as FrameLayout,
                id_card_view,
                id_left_container,
                id_right_container
            )
        }

    }
}
