/*
 * Stand-in for the Weibo share SDK's message (see com.sina.weibo.sdk.openapi.IWBAPI).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
