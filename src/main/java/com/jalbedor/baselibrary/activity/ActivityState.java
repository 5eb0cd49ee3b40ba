/*
 * Static resume flag and key listener shared by every BaseActivity.
 */
package com.jalbedor.baselibrary.activity;

/**
 * 记录当前在前台Resume的activity状态
 */
public class ActivityState {
    public static boolean resumed;
    public static NamedActivity.KeyListener keyListener;
}
