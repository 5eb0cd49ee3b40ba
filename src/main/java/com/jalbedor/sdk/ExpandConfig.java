/*
 * Mutable holder for one optional extension string, null until set.
 */
package com.jalbedor.sdk;

public class ExpandConfig {
    /**
     * 扩展数据
     */
    public String expandValue = null;
}
