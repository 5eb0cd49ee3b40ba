package com.jalbedor.lib.ui.splash;

/** Ad-related addresses the screens open. */
public class ADConstant {
    /** The page the in-app browser opens. */
    public static String BAIDU_URL = "https://www.baidu.com/";
}
