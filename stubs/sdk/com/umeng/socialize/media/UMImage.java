// Stand-in for the share SDK's com.umeng.socialize.media.UMImage (Umeng), which is not served here.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享的图片：保存上下文和本地路径
 */
public class UMImage {

    private final Context context;
    private final String path;

    public UMImage(Context context, String path) {
        this.context = context;
        this.path = path;
    }
}
