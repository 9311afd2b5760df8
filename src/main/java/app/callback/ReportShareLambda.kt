/*
 * Menu action that logs the "truetest_report_share" analytics event and opens the report share
 * popup for the activity's current test. The tapped item is ignored.
 */
package app.callback

import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.layer.PopReportShareCanvas
import com.meldano.putonghua.main.AcyTestDetail
import app.recycler.MenuItemView

internal class ReportShareLambda(private val activity: AcyTestDetail) : (MenuItemView) -> Unit {
    override fun invoke(item: MenuItemView) {
        MobclickAgent.onEvent(activity.activity, "truetest_report_share")
        PopReportShareCanvas(
            activity.activity,
            activity.sharePop,
            activity.entityId,
            activity.testName
        ).show()
    }

}
