package com.ml.qingmu.personal.core.okdownload;

/**
 * 下载出错时的错误信息
 */
public class OkDownloadError {
}
