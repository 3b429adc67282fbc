package com.ml.qingmu.personal;

import android.os.Environment;

/**
 * 全局常量：外部存储中的目录
 */
public class Constants {
    /** 项目根目录 */
    public static final String PROJECT_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/qingmu/";
    /** 缓存目录 */
    public static final String CASH = PROJECT_FOLDER_PATH + "cash/";
    /** 拍照图片目录 */
    public static final String PICS = PROJECT_FOLDER_PATH + "pics/";
}
