package com.mellario.linkworldclock.event;

/**
 * 会员页未购买返回时发出：回到自定义图片
 */
public class GotoCustomImageEvent {
}
