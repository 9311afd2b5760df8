/*
 * Builds a screen from the "rareWord.index" request, showing a title, a start button and a
 * three-column grid of user entries. loadData runs once in onCreate and again whenever the state
 * view's retry is pressed. On success it fills the texts, hands the parsed list to wordAdapter and
 * shows the content. On failure it shows a toast and the error state. The start button opens
 * AcSpzActivity2Result, and the image closes the screen.
 */
package com.meldano.putonghua.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.google.android.material.shape.ShapeAppearanceModel
import com.umeng.analytics.MobclickAgent

import app.callback.JsonListCollector
import app.callback.JsonRequest
import app.callback.PreviewHolderFactory
import app.common.ViewBindingActivity
import app.eval.result.ViewUtils
import app.eval.result.layoutInflater
import app.eval.result.setupGrid
import app.recycler.BaseViewHolderAdapter
import app.recycler.JsonUtils
import app.recycler.SystemBarHelper
import app.ui.binding.AcSpzMainBinding
import app.ui.binding.ItemSpzYdayPersonBinding

import org.json.JSONObject

class AcSpzMain : ViewBindingActivity<AcSpzMainBinding>() {
    /**
     * Created lazily on first access, which is when it is attached to the list below, so it exists
     * before loadData delivers any data.
     */
    val wordAdapter by lazy { JsonRequest(this, PreviewHolderFactory(this)) }

    override fun createBinding(inflater: LayoutInflater): AcSpzMainBinding =
        AcSpzMainBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setStatusBarColor(this, 0xFFFDF4E8.toInt())
        // 关键：把 root 传进去
        SystemBarHelper.applyTopInset(vb.root)

        // Retry only calls loadData again; the error state stays visible until that request
        // returns.
        vb.state.setOnRetryListener { loadData() }
        vb.tvStart.setOnClickListener {
            val intent = Intent(this@AcSpzMain, AcSpzActivity2Result::class.java)
            startActivity(intent)
        }
        vb.rv.adapter = wordAdapter
        // Three columns; the list's padding spaces the outer edges.
        vb.rv.setupGrid(3)
        vb.image.setOnClickListener {
            finish()
        }
        loadData()
        // Logs an analytics event each time the activity is created, including recreation.
        MobclickAgent.onEvent(this@AcSpzMain, "spz_start")

    }

    fun loadData() {
        val books = mutableListOf<JSONObject>()
        val periods = mutableListOf<JSONObject>()
        ViewUtils.request("rareWord.index", JSONObject(), {
            val data = it.data
            // If data is null the safe call sets the text to null, and org.json's optString gives
            // an empty string for a missing key.
            vb.tvContent.text = data?.optString("title")
            vb.tvStart.text = data?.optString("button")
            val userList = data?.optJSONObject("userList")
            vb.tvYdayTitle.text = userList?.optString("title")
            val personUserList = mutableListOf<JSONObject>()
            // When "list" is absent, personUserList stays empty, the adapter still receives it and
            // the content view is shown.
            userList?.optJSONArray("list")?.let { array ->
                JsonUtils.forEachObject(array, JsonListCollector(personUserList))
            }
            wordAdapter.appendData(personUserList)
            vb.state.showContent()
        }, {
            // Failure path: toast the error value, then switch to the error state so retry becomes
            // available.
            App.toastValue(it)
            vb.state.showError()
        })
    }

    /**
     * Binds one JSONObject into a row: a 26dp rounded avatar loaded from "image", plus the "name"
     * and "level" texts.
     */
    class YdayPersonHolder(
        vg: ViewGroup,
    ) : BaseViewHolderAdapter<JSONObject, ItemSpzYdayPersonBinding>(
        ItemSpzYdayPersonBinding.inflate(vg.layoutInflater(), vg, false), { vb, entity ->
            val builder = ShapeAppearanceModel.Builder()
            builder.setAllCornerSizes(ViewUtils.dp(26f))
            vb.imageView.shapeAppearanceModel = builder.build()
            Glide.with(vb.imageView).load(entity.optString("image")).into(vb.imageView)
            vb.tvName.text = entity.optString("name")
            vb.tvLevel.text = entity.optString("level")
        }
    )
}
