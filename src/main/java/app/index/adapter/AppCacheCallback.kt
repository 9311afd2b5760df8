/*
 * Error callback that shows each received message string through App.showMessage.
 */
package app.index.adapter

import app.consumer.ValueCallback2
import com.meldano.putonghua.main.App

val AppCacheCallback: ValueCallback2<String> = ValueCallback2 { s -> App.showMessage(s) }
