/*
 * Shows a full-screen popup that draws a share card for the rare-character challenge, with avatar,
 * nickname, a highlighted sentence of score, level and percentile, and a QR code taken from info.
 * Each of three buttons calls saveImage with its own flags. The first call draws cvRoot to
 * spz_share.png in filesDir, sets imageSaved and calls itself again. That second pass either
 * inserts the file into the gallery or passes the path to ImageSaver, then dismisses.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import app.ui.binding.PopSpzImgShareBinding
import app.share.image.ImageSaver
import app.recycler.SpannableBuilder
import app.eval.result.ViewUtils
import com.bumptech.glide.Glide
import com.meldano.putonghua.main.App
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

// 生僻字挑战 分享图片
class PopSpzImgShare(
    context: Context,
    info: JSONObject?
) : BasePopupWindow(context) {
    val vb by lazy { PopSpzImgShareBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Once set, later clicks reuse the file already written instead of drawing the card again.
     */
    private var imageSaved = false

    init {
        setContentView(vb.root)
        setHeight(MATCH_PARENT)
        setWidth(MATCH_PARENT)

        vb.ivClose.setOnClickListener { dismiss() }

        ViewUtils.loadImage(context, info?.optString("avatar"), vb.avatar)
        // A null info makes the template produce "null"; a missing key makes optString return an
        // empty string.
        vb.tvName.text = "${info?.optString("nickname")}"

        val color = 0xFFCC3B2A.toInt()
        val builder = SpannableBuilder.with(vb.rowOne)
        builder.append("您的 ")
        builder.append("生僻字挑战")
        builder.foregroundColor = color
        val score = "${info?.optString("score")}"
        builder.append(" 成绩是 ")
        builder.append(score)
        builder.foregroundColor = color
        val level = "${info?.optString("level")}"
        builder.append(" 分，对应的段位是 ")
        builder.append(level)
        builder.foregroundColor = color
        // A value of "85" reads as "85%".
        val up = "${info?.optString("up")}".plus("%")
        builder.append("，超越了全国 ")
        builder.append(up)
        builder.foregroundColor = color
        builder.append(" 的人")
        builder.create()

        Glide.with(vb.ivQrcode).load(info?.optString("qrcode")).into(vb.ivQrcode)

        // The badge and rowThree both share, differing only in the moment flag; rowTwo saves to
        // the gallery, where moment is not read.
        vb.badge.setOnClickListener { saveImage(true, false) }
        vb.rowThree.setOnClickListener { saveImage(false, false) }
        vb.rowTwo.setOnClickListener { saveImage(true, true) } // 保存
    }

    /**
     * 保存图片
     * @param download 保存到本地
     * */
    fun saveImage(moment: Boolean, download: Boolean) {
        // One fixed path, so each snapshot overwrites the previous file.
        val absolutePath = "${context.filesDir.absolutePath}/spz_share.png"

        if (imageSaved) {
            if (download) {
                try { // 保存到相册
                    val activity = App.getTopActivity()
                    // Only FileNotFoundException is caught here; the success toast shows whenever
                    // insertImage returns without throwing.
                    MediaStore.Images.Media.insertImage(activity?.contentResolver, absolutePath, File(absolutePath).name, null)
                    activity?.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$absolutePath")
                        )
                    )
                    App.toast("图片保存成功!")
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    App.toast("图片保存失败~")
                }
            } else
                ImageSaver.save(context, absolutePath, moment)
            // The popup closes after either the gallery save or the share.
            dismiss()
        } else {
            val view = vb.cvRoot
            // The white fill comes before view.draw, so transparent parts of the card come out
            // white in the PNG.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            view.draw(canvas)
            bitmap?.setHasAlpha(true)
            bitmap?.apply {
                val file = File(absolutePath)
                if (file.exists()) {
                    file.delete()
                }
                var out: FileOutputStream? = null
                try {
                    out = FileOutputStream(file)
                    this.compress(Bitmap.CompressFormat.PNG, 100, out) // 保存图片为png格式
                    out.flush()
                    // The flag is set only after compress and flush succeed, so the recursive call
                    // takes the share branch exactly once. Any exception from that branch,
                    // including from ImageSaver, lands in the catch below.
                    imageSaved = true
                    saveImage(moment, download)
                } catch (e: Exception) {
                    App.toast("分享失败!")
                } finally {
                    out?.close()
                }
                // The bitmap is freed after writing, because the later steps read only the file.
                recycle()
            } ?: App.toast("分享失败")
        }
    }
}
