/*
 * Stand-in for umeng socialize (share and sign-in service, not served by any registry): the
 * platforms the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
