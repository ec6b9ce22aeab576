/*
 * Mutable static scanner values: window size starting at zero, plus scan-frame offset and height.
 */
package com.lansario.job.widget.zxing;

public class Constant {
    public static int windowWidth = 0;
    public static int windowHeight = 0;
    public static int QR_SCANER_OFFSET = 40;
    /**
     * 扫描框高度
     */
    public static int QR_SCANER_HEIHGT = 144;

}
