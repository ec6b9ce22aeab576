/*
 * Stand-in for Umeng's com.umeng.update.UmengUpdateListener: the answer of
 * UmengUpdateAgent.update (status 0 an update, 1 none).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
