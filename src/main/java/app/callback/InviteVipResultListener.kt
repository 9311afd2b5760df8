/*
 * Success path for the invite page: it casts the response to ApiResponse, cancels any running
 * countdown, then fills the page from the response's data object. The state flag chooses between
 * two sets of views. The title becomes span text with highlighted parts, the users array is bound
 * entry by entry, and a countdown starts when expire is positive. The new timer is stored on the
 * activity so that the next response can cancel it, and whether or not data is present the refresh
 * ends and the content view is shown.
 */
package app.callback

import android.view.View
import app.common.ApiResponse
import app.consumer.ValueCallback2
import app.recycler.JsonUtils
import app.recycler.SpannableBuilder
import app.ui.binding.PageLayoutBinding
import com.meldano.putonghua.main.AcInviteGetVip
import com.evvelio.alibx.ITimer
import unnamed.VipButtonClickListener

class InviteVipResultListener<T>(
    val inviteActivity: AcInviteGetVip
) : ValueCallback2<T> {

    override fun accept(response: T) {
        response as ApiResponse

        val vb = inviteActivity.binding as PageLayoutBinding
        // Cancelling first keeps a repeated load from leaving two countdowns running against the
        // same views.
        inviteActivity.timer?.cancel()

        response.data?.let { data ->
            val flag = data.optBoolean("state")
            vb.iconTwo.visibility = if (flag) View.VISIBLE else View.GONE
            vb.layoutFour.visibility = if (!flag) View.VISIBLE else View.GONE
            vb.layoutThree.visibility = if (!flag) View.VISIBLE else View.GONE

            vb.frameContainer.setOnClickListener(VipButtonClickListener(1, data, this))

            data.optJSONObject("button")?.let { button ->
                vb.titleText.setText(button.optString("title"))
                vb.cardTop.setOnClickListener {
                    inviteActivity.vipItemClick(button, null)
                }
            }

            // Parts wrapped in <p>…</p> are shown in the highlight colour, the rest as plain text
            val sb = data.optString("title")
            // The non-greedy [\s\S]+? lets a match span line breaks but stop at the first </p>, so
            // two tagged parts stay separate; an empty <p></p> is not matched.
            val htmlRegex = Regex("<p>[\\s\\S]+?</p>")
            val matches = htmlRegex.findAll(sb)
            val highlightColor = 0xFFDD1B00.toInt()
            var lastEnd = 0
            val sBuilder = SpannableBuilder()
            // Example: for "a<p>b</p>c" the single match starts at 1 and ends at 9. The plain "a"
            // is added first, then "b" in the highlight colour, and because this is the last match
            // and 9 is short of the length 10, the tail "c" is added.
            matches.forEachIndexed { index, matchResult ->
                val start = matchResult.range.first
                val end = start + matchResult.value.length
                if (start > 0) {
                    sBuilder.applyLast()
                    sBuilder.type = 0
                    sBuilder.text = sb.substring(lastEnd, start)
                }
                lastEnd = end
                sBuilder.applyLast()
                sBuilder.type = 0
                sBuilder.text = sb.substring(start, end).replace("<p>", "").replace("</p>", "")
                sBuilder.foregroundColor = highlightColor
                if (index == matches.count() - 1 && end != sb.length) {
                    sBuilder.applyLast()
                    sBuilder.type = 0
                    sBuilder.text = sb.substring(end)
                }
            }

            // When the built text is blank, the raw title, tags included, is shown instead; a
            // title with no <p> part adds no segment at all.
            val result = sBuilder.create().takeIf { it.isNotBlank() } ?: sb
            vb.textNine.text = result

            vb.cardBottom.setOnClickListener {
                inviteActivity.vipItemClick(data, null)
            }

            // When users is present, JsonUtils.forEachObjectIndexed walks it with a RankSlotBinder
            // tied to this listener.
            data.optJSONArray("users")?.let {
                JsonUtils.forEachObjectIndexed(it, RankSlotBinder(this))
            }

            val expire = data.optLong("expire")
            // A missing expire reads as 0 through optLong, so no countdown starts; otherwise
            // ITimer gets CountdownTickListener with 0L and 1000L as its timing arguments.
            if (expire > 0) {
                val timer = ITimer(CountdownTickListener(expire, this), 0L, 1000L)
                timer.start(inviteActivity)
                inviteActivity.timer = timer
            }

        }
        // This also runs when data is null. The values 0, true and false end the refresh with no
        // delay, as successful, without marking that there is no more data.
        vb.refreshLayout.finishRefresh(0, true, false)
        vb.stateLayout.showContent()
    }
}
