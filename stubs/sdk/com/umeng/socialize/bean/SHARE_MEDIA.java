// Stand-in for the share SDK's com.umeng.socialize.bean.SHARE_MEDIA (Umeng), which is not served here.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, WEIXIN_FAVORITE
}
