/*
 * Download states as consecutive ints: START is 1, PAUSE 2 and FINISH 3.
 */
package com.ml.qingmu.personal.core.okdownload;

public class OkDownloadStatus {
    public static final int START = 1;
    public static final int PAUSE = START + 1;
    public static final int FINISH = PAUSE + 1;
}
