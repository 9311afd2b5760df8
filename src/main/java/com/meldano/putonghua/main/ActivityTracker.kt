/*
 * Keeps App.activityStack in step with activity creation and destruction and counts the activities
 * that are alive. When the splash activity is created, every other activity in the stack is
 * finished, and splashActive stays true until the live count falls back to zero.
 */
package com.meldano.putonghua.main

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.common.AppUtils2

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Goes up on every create and down on every destroy, so zero means no activity is alive.
     */
    var activityCount = 0
    var splashActive = false

    val splashClass = AcySplash::class.java

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        AppUtils2.logDebug("ac创建: " + activity.javaClass.simpleName)
        val activityStack = App.activityStack
        activityStack.add(activity)

        if (activity.javaClass == splashClass) {
            splashActive = true

            // 🔥 启动页创建时，关闭其他页面
            for (activity in activityStack) {
                // The splash was added to the stack just above, so this class check keeps it from
                // finishing itself. finish only asks for closing, and the activity leaves the
                // stack later in onActivityDestroyed.
                if (activity.javaClass != splashClass) {
                    activity.finish()
                }
            }
        }

        activityCount++
    }

    override fun onActivityDestroyed(activity: Activity) {
        App.activityStack.remove(activity)
        activityCount--

        if (activityCount == 0) {
            splashActive = false
        }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
