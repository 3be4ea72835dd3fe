// Stand-in for UMeng's UpdateResponse: the newer version an update check found.
package com.umeng.update;

public class UpdateResponse {
    final int versionCode;

    UpdateResponse(int versionCode) {
        this.versionCode = versionCode;
    }
}
