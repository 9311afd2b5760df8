package com.evvelio.alibx

import app.recycler.SystemBarHelper

import v.q.e_2
import v.q.g
import v.q.i

/**
 * 键盘打开关闭回调
 */
internal class KeyboardChangeListener : g {
    override fun d(source: i, event: e_2.a) {
        // Only ON_DESTROY is handled; every other lifecycle event does nothing.
        when (event) {
            e_2.a.ON_DESTROY -> {
                // 触发 SystemBarHelper 的初始化后抛出空指针异常
                SystemBarHelper
                throw NullPointerException()
            }
            else -> {}
        }
    }

}
