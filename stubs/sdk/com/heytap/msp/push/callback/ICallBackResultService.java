/*
 * Stand-in for the HeyTap (OPPO) push SDK (not served by any registry): the results of the push
 * calls; onRegister gets code 0 and the registration id on success.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String result);
}
