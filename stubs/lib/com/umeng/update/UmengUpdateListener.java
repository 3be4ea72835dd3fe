// Stand-in for UMeng's UmengUpdateListener: told the result of an update check
// (0 a newer version, 1 none, 2 no wifi, 3 timeout).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
