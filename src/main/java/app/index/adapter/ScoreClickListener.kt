/*
 * Handles the two buttons of the score row: role 0 logs an event and opens the item's test-record
 * scheme, and role 1 logs an event and opens the test-start URL through Router.openWithLogin.
 */
package app.index.adapter

import android.view.View
import app.common.Router
import app.index.adapter.IndexAdapter.ScoreHolder
import com.umeng.analytics.MobclickAgent

/**
 * 成绩管理
 */
class ScoreClickListener(private val role: Int, private val thisHolder: ScoreHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // With no bound item the click does nothing. A role other than 0 or 1 throws
        // NullPointerException.
        if (role == 0) {
            val item = thisHolder.item ?: return
            // 测试记录
            MobclickAgent.onEvent(view.context, "test_record_btn")
            Router.openScheme(view.context, item.testRecordUrl)
        } else if (role == 1) {
            val item = thisHolder.item ?: return
            // 正式考试
            MobclickAgent.onEvent(view.context, "test_true_btn")
            Router.openWithLogin(view.context, item.testStartUrl)
        } else throw NullPointerException()
    }
}
