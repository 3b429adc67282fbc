/*
 * Loads server images into ImageViews and starts the system crop screen. List and head images both
 * go through load, which shows a placeholder, fetches DOMIN plus the relative path on OkHttp's
 * thread, decodes the bytes and posts the bitmap through the main-looper handler. The view's tag
 * under the key R.drawable.default_image records the last address the view asked for.
 */
package com.ml.qingmu.personal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OkHttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载与裁剪
 */
public class ImageUtils {

    /** 裁剪结果的请求码，SetUserInfoActivity 按此读取 */
    public static final int REQUEST_CROP = 1002;

    /**
     * Bound to the main looper, so callbacks from OkHttp's worker threads can hand bitmaps to
     * views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** 列表图片（公司 logo、作品等），path 形如 "/attachment?md5=…" */
    public static void setListImage(Context context, String path, ImageView imageView) {
        load(path, imageView, R.drawable.default_image);
    }

    /** 头像，path 形如 "/attachment?md5=…" */
    public static void setHeadImage(Context context, String path, ImageView imageView) {
        load(path, imageView, R.drawable.default_head);
    }

    /**
     * 先显示默认图，再从 DOMIN + path 下载；失败时保留默认图。
     * 列表复用 ImageView，所以只在 tag 仍是该地址时设置图片。
     */
    private static void load(String path, final ImageView imageView, int defaultRes) {
        imageView.setImageResource(defaultRes);
        final String url = ApiImpl.DOMIN + path;
        imageView.setTag(R.drawable.default_image, url);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an address it cannot parse;
            // the view then keeps the placeholder and no call is made.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            return;
        }
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            // Network errors leave the placeholder in place.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Bitmap bitmap;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // The body is read fully into memory, and the finally block closes the
                    // response on every path, including the early returns.
                    byte[] bytes = response.body().bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException e) {
                    return;
                } finally {
                    response.close();
                }
                // decodeByteArray returns null when the bytes are not an image it can decode, for
                // example an error page.
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A list row may have been bound to another path while the download ran;
                        // comparing with the current tag drops this bitmap in that case.
                        if (url.equals(imageView.getTag(R.drawable.default_image))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * 调用系统裁剪，结果以 REQUEST_CROP 返回，裁剪后的图片在 extra "data" 中
     *
     * @param scale 是否允许缩放
     */
    public static void cropImage(Activity activity, Uri uri, int outputX, int outputY, boolean scale) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Setting the aspect ratio to the output size keeps the crop frame in the result's
        // proportion; for example, 200 by 200 gives a square frame.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", scale);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
