// Stand-in for UMeng social's UMSsoHandler: hands a platform's sign-in result back to the SDK.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
