/*
 * Share button handler that logs the "truetest_report_sharebtn" analytics event, which differs
 * from ReportShareLambda's event. It then opens the same report share popup for the current test.
 */
package app.callback

import android.view.View
import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.layer.PopReportShareCanvas
import com.meldano.putonghua.main.AcyTestDetail

/**
 * 分享点击事件
 */
class ShareClickListener(private val activity: AcyTestDetail) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        MobclickAgent.onEvent(activity.activity, "truetest_report_sharebtn")
        PopReportShareCanvas(
            activity.activity,
            activity.sharePop,
            activity.entityId,
            activity.testName
        ).show()

    }

}
