// Stand-in for UMeng social's SocializeConfig: no platform sign-in is ever started here, so no
// sign-in handler is registered for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
