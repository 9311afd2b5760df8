/*
 * Holds one shared callback that receives an event code and token.
 */
package app.push.callback

/**
 * 推送事件回调：事件码与推送 token
 */
object PushCallbackHolder {
    var callback: ((Int, String?) -> Unit)? = null
}
