/*
 * Shows a dialog with a score report card and turns one copy of that card into a JPEG to share or
 * save. The constructor fills two parallel sets of views. It uses a SharePop item when one is
 * given. Otherwise it uses the given score and level plus the name and portrait from UserSession.
 * BindingInflater inflates the binding lazily on first access, and AvatarStyleConfigurator styles
 * the avatars. The share and save buttons both call shareImage before dismissing; shareImage draws
 * lyImg2 into a file once and reuses that file afterwards.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.binding.ReportShareBinding
import app.common.AppUtils2
import app.data.UserSession
import app.eval.result.loadImage
import app.share.image.ImageSaver
import app.recycler.IndicatorShape
import app.recycler.StyleConfig
import app.recycler.SystemBarHelper
import com.google.android.material.imageview.ShapeableImageView
import com.meldano.putonghua.main.AcyTestDetail
import com.meldano.putonghua.main.App
import com.evvelio.alibx.IDialog
import java.io.File
import java.io.FileOutputStream

/**
 * When item is non-null, every field comes from it and score and level are ignored. Score and
 * level are read only when item is null, and either of them may itself be null.
 */
class PopReportShareCanvas(context: Context, item: AcyTestDetail.ScoreSaveEntity.SharePop?, score: String?, level: String?)
    : IDialog.Dialog(context) {

    /**
     * Inflated on first access, which is the setContentView call below, so every later use of
     * binding in init sees the same view tree.
     */
    val binding by lazy(BindingInflater(context))

    init {
        setContentView(binding.root)
        lightStatusBars = false
        SystemBarHelper.setStatusBarLight(window, false)
        SystemBarHelper.applyBottomInset(rootLayout)
        SystemBarHelper.setNavigationBarColorValue(window, Color.WHITE)
        // Sizes the spacer view to the status bar height. The layout params are changed before the
        // dialog is first laid out, so no explicit requestLayout is needed.
        binding.vStatusBar.layoutParams.height = AppUtils2.getStatusBarHeight(context)
        binding.btnClose.setOnClickListener { dismiss() }
        // Giving these views empty listeners makes them clickable, so taps on them are consumed
        // here instead of reaching views behind them.
        binding.clickArea1.setOnClickListener {  }
        binding.clickArea2.setOnClickListener {  }
        // Both branches write the same values into the plain views and into their 2-suffixed
        // twins, so both copies of the card match; shareImage draws only lyImg2.
        if (item != null) {
            // level_title feeds both the title and the level line.
            binding.tvTitle.text = item.level_title
            // All four avatar styles configure the load identically, so the two copies differ only
            // in which configurator instance is passed.
            binding.avatar.loadImage(item.user_avatar, AvatarStyleConfigurator.AVATAR_STYLE_0)
            binding.tvName.text = item.user_name
            binding.tvScore.text = item.score
            binding.tvLevel.text = item.level_title
            binding.tvJob.text = item.job
            binding.tvChannel.text = item.channel
            // 其他同上，替换为 item 字段
            binding.tvTitle2.text = item.level_title
            binding.avatar2.loadImage(item.user_avatar, AvatarStyleConfigurator.AVATAR_STYLE_1)
            binding.tvName2.text = item.user_name
            binding.tvScore2.text = item.score
            binding.tvLevel2.text = item.level_title
            binding.tvJob2.text = item.job
            binding.tvChannel2.text = item.channel
        } else {
            // Without an item, level drives the title, the level line and the job line, while name
            // and portrait are read from the UserSession singleton.
            binding.tvTitle.text = level
            binding.avatar.loadImage(UserSession.getInstance().getPortrait(), AvatarStyleConfigurator.AVATAR_STYLE_2)
            binding.tvName.text = UserSession.getInstance().getName()
            // Appends the 分 suffix, e.g. score "87" shows as 87分. A null score yields "null分"
            // through Kotlin's nullable string concatenation.
            binding.tvScore.text = score + "分"
            binding.tvLevel.text = level
            // Maps the six grade strings to a job line: first-grade levels give broadcaster and
            // host, second-grade levels give teacher, and third-grade levels give civil servant. A
            // null level or any other text, such as "二级" alone, falls to 有待提高. Example: level
            // "三级甲等" gives 国家公务员.
            binding.tvJob.text = when(level) {
                "一级乙等"-> "播音员、主持人"
                "三级乙等"-> "国家公务员"
                "一级甲等"-> "播音员、主持人"
                "三级甲等"-> "国家公务员"
                "二级乙等"-> "教师"
                "二级甲等"-> "教师"
                else -> "有待提高"
            }
            // Fixed channel text, unlike the item branch, which takes the channel from the item.
            binding.tvChannel.text = "普通话考试通APP"
            // 其他同上，替换为 User 字段
            binding.tvTitle2.text = level
            binding.avatar2.loadImage(UserSession.getInstance().getPortrait(), AvatarStyleConfigurator.AVATAR_STYLE_3)
            binding.tvName2.text = UserSession.getInstance().getName()
            binding.tvScore2.text = score + "分"
            binding.tvLevel2.text = level
            // Same mapping as above; the two when blocks have to be kept in step so both card
            // copies agree.
            binding.tvJob2.text = when(level) {
                "一级乙等"-> "播音员、主持人"
                "三级乙等"-> "国家公务员"
                "一级甲等"-> "播音员、主持人"
                "三级甲等"-> "国家公务员"
                "二级乙等"-> "教师"
                "二级甲等"-> "教师"
                else -> "有待提高"
            }
            binding.tvChannel2.text = "普通话考试通APP"
        }
        // shareImage runs before dismiss, so lyImg2 is still attached and keeps its measured size
        // while it is drawn. true is passed on to ImageSaver.save as its share flag.
        binding.btnShare.setOnClickListener{
            shareImage(true)
            dismiss()
        }
        // Same flow, with false passed on to ImageSaver.save in place of true.
        binding.btnSave.setOnClickListener {
            shareImage(false)
            dismiss()
        }
    }

    /**
     * Becomes true after the JPEG has been written once and is never reset. Later calls on this
     * dialog therefore reuse the file instead of drawing the card again.
     */
    internal var imageSaved: Boolean = false
    /**
     * Renders lyImg2 into report_share.jpeg in the app's private files directory. It then calls
     * itself once, so the freshly written path goes through the early-return branch to
     * ImageSaver.save. lyImg2 must already be laid out, because Bitmap.createBitmap throws
     * IllegalArgumentException for a zero width or height. A failure while writing shows a toast
     * and leaves imageSaved false, so the next call tries again.
     */
    fun shareImage(isshare: Boolean) {
        val imagePath = context.filesDir.absolutePath + "/report_share.jpeg"
        if (imageSaved) {
            ImageSaver.save(context, imagePath, isshare)
            return
        }
        // RGB_565 stores no alpha, and a new bitmap starts as all zero pixels, so any area the
        // card leaves transparent comes out black. At 2 bytes per pixel, a 1080 by 1920 card takes
        // about 4 MB.
        val bm = Bitmap.createBitmap(binding.lyImg2.width ,binding.lyImg2.height, Bitmap.Config.RGB_565).also {
            binding.lyImg2.draw(Canvas(it))
        } ?: return App.toastValue("分享失败")
        var fos: FileOutputStream? = null
        val file = File(imagePath)
        // The path is fixed, so a file left by an earlier dialog is deleted before this one is
        // written.
        if (file.exists()) file.delete()
        try {
            fos = FileOutputStream(file)
            //将原始Bitmap压缩为质量为100的jpeg图片
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            // Set before the recursive call so that call takes the early-return branch instead of
            // rendering again. Without it, the method would keep recursing until the stack
            // overflows.
            imageSaved = true
            shareImage(isshare)
        } catch (e: Exception) {
            App.toastValue("分享失败!")
        } finally {
            // Runs on both success and failure. On success it runs after the nested
            // ImageSaver.save call has already returned.
            fos?.close()
        }
        // The bitmap is needed only to produce the file, so its pixel memory is released once
        // writing is done. Calls that take the cached branch never create one.
        bm.recycle()
    }

    /**
     * Image-load configuration passed to loadImage as a function over StyleConfig. The style
     * number only selects the branch in invoke.
     */
    class AvatarStyleConfigurator(private val style: Int) : Function1<StyleConfig, Unit> {
        companion object {
            val AVATAR_STYLE_0 = AvatarStyleConfigurator(0)
            val AVATAR_STYLE_1 = AvatarStyleConfigurator(1)
            val AVATAR_STYLE_2 = AvatarStyleConfigurator(2)
            val AVATAR_STYLE_3 = AvatarStyleConfigurator(3)
        }
        override fun invoke(options: StyleConfig) {
            // Each of the four shared instances sets the same error and placeholder resource and a
            // circular shape. Any other style value, possible only through a newly constructed
            // instance, throws NullPointerException.
            when (style) {
                AVATAR_STYLE_0.style,
                AVATAR_STYLE_1.style,
                AVATAR_STYLE_2.style,
                AVATAR_STYLE_3.style-> {
                    options.error = 2131558438
                    options.placeholder = 2131558438
                    options.shape = IndicatorShape.Circle
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Builds ReportShareBinding by hand. It inflates the report layout without a parent and looks
     * up every required view by id. It throws NullPointerException naming the resource when a view
     * is missing, so a layout mismatch fails on first access to binding.
     */
    private class BindingInflater(private val context: Context) : Function0<ReportShareBinding> {
        override fun invoke(): ReportShareBinding {
            val inflater = LayoutInflater.from(context)
            // With a null parent and attachToRoot false, the root comes back detached, and
            // setContentView attaches it afterwards.
            val rootView = inflater.inflate(2131427636, null, false)

            val id_avatar = rootView.findViewById<ShapeableImageView>(2131231112)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231112))
            val id_avatar2 = rootView.findViewById<ShapeableImageView>(2131231114)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231114))
            val id_clickArea2 = rootView.findViewById<CardView>(2131231207)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231207))
            val id_clickArea1 = rootView.findViewById<LinearLayout>(2131231221)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231221))
            val id_lyImg2 = rootView.findViewById<LinearLayout>(2131231222)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231222))
            val id_btnSave = rootView.findViewById<LinearLayout>(2131231226)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231226))
            val id_btnClose = rootView.findViewById<LinearLayout>(2131231231)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231231))
            val id_btnShare = rootView.findViewById<LinearLayout>(2131231245)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231245))
            val id_tv_channel = rootView.findViewById<TextView>(2131231528)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231528))
            val id_tv_channel2 = rootView.findViewById<TextView>(2131231529)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231529))
            val id_tv_job = rootView.findViewById<TextView>(2131231530)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231530))
            val id_tv_job2 = rootView.findViewById<TextView>(2131231531)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231531))
            val id_tv_level = rootView.findViewById<TextView>(2131231532)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231532))
            val id_tv_level2 = rootView.findViewById<TextView>(2131231533)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231533))
            val id_tv_name = rootView.findViewById<TextView>(2131231534)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231534))
            val id_tv_name2 = rootView.findViewById<TextView>(2131231535)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231535))
            val id_tv_score = rootView.findViewById<TextView>(2131231548)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231548))
            val id_tv_score2 = rootView.findViewById<TextView>(2131231549)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231549))
            val id_tv_title = rootView.findViewById<TextView>(2131231588)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231588))
            val id_tv_title2 = rootView.findViewById<TextView>(2131231589)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231589))
            val id_tv_label_a = rootView.findViewById<TextView>(2131231592)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231592))
            val id_tv_label_a2 = rootView.findViewById<TextView>(2131231593)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231593))
            val id_tv_label_b = rootView.findViewById<TextView>(2131231605)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231605))
            val id_tv_label_b2 = rootView.findViewById<TextView>(2131231607)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231607))
            val id_tv_label_c = rootView.findViewById<TextView>(2131231635)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231635))
            val id_tv_label_c2 = rootView.findViewById<TextView>(2131231637)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231637))
            val id_tv_label_d = rootView.findViewById<TextView>(2131231691)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231691))
            val id_tv_label_d2 = rootView.findViewById<TextView>(2131231693)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231693))
            val id_vStatusBar = rootView.findViewById<View>(2131231753)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231753))
            val id_iv_background = rootView.findViewById<ImageView>(2131231755)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231755))
            val id_iv_background2 = rootView.findViewById<ImageView>(2131231756)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131231756))

            // Arguments are positional, so their order must match ReportShareBinding's
            // constructor. The cast throws ClassCastException if the layout root is not a
            // FrameLayout.
            return ReportShareBinding(
                rootView as FrameLayout,
                id_avatar,
                id_avatar2,
                id_clickArea2,
                id_clickArea1,
                id_lyImg2,
                id_btnSave,
                id_btnClose,
                id_btnShare,
                id_tv_channel,
                id_tv_channel2,
                id_tv_job,
                id_tv_job2,
                id_tv_level,
                id_tv_level2,
                id_tv_name,
                id_tv_name2,
                id_tv_score,
                id_tv_score2,
                id_tv_title,
                id_tv_title2,
                id_tv_label_a,
                id_tv_label_a2,
                id_tv_label_b,
                id_tv_label_b2,
                id_tv_label_c,
                id_tv_label_c2,
                id_tv_label_d,
                id_tv_label_d2,
                id_vStatusBar,
                id_iv_background,
                id_iv_background2
            )
        }

    }
}
