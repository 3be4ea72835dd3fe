// Stand-in for UMeng social's SHARE_MEDIA: the third-party platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
