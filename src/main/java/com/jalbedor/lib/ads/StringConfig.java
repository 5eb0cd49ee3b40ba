package com.jalbedor.lib.ads;

/**
 * 默认 channel 为空值。
 */
public class StringConfig {
    /**
     * Mutable global; any caller may overwrite it, and the empty default stands for no channel.
     */
    public static String channel = "";
}
