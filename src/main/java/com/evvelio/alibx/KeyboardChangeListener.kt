/*
 * Watches a lifecycle and reacts only to ON_DESTROY. It does so by referencing the SystemBarHelper
 * object, which makes Kotlin initialize that object if it has not been initialized already.
 */
package com.evvelio.alibx

import app.recycler.SystemBarHelper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 键盘打开关闭回调
 */
internal class KeyboardChangeListener : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // 触发 SystemBarHelper 的初始化
                SystemBarHelper
            }
            else -> {}
        }
    }

}
