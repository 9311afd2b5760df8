/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry): where the SDK writes its log
 * lines once an app installs a logger with Logger.setLogger.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
