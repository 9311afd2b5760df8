/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry): holds the app's logger, to
 * which MiPushClient reports what it does.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        if (newLogger != null) {
            newLogger.setTag("MiPush");
        }
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
