/*
 * Checks whether external storage is mounted, writes a bitmap to a path in a format picked from
 * its extension, and deletes a named file inside a folder.
 */
package com.ml.qingmu.personal.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /** 外部存储是否可用 */
    public static boolean avaiableSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 保存图片到文件（.png 存 PNG，其余存 JPEG），失败返回 null */
    public static File saveBitmapToFile(String path, Bitmap bitmap) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created first, so the stream can be opened for a file in a
        // folder that does not exist yet.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The extension test ignores case, so "a.PNG" is written as PNG, while ".jpg", any other
        // extension or no extension all get JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; PNG ignores the value.
            bitmap.compress(format, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 删除目录下指定名称的图片 */
    public static void deletePhotoAtPathAndName(String folder, String name) {
        // A null or empty name does nothing, and only a regular file is deleted, never a folder.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File file = new File(folder, name);
        if (file.isFile()) {
            file.delete();
        }
    }
}
