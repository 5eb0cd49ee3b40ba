package com.jalbedor.lib.ads;

/**
 * 标记类：类名通过 msgClsName 传给会员页面。
 */
public class MessageMarker {
}
