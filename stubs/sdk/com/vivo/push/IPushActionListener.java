/*
 * Stand-in for the vivo push SDK (not served by any registry): the result of turnOnPush; state 0
 * is success.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
