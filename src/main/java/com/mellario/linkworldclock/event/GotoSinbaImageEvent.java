package com.mellario.linkworldclock.event;

/**
 * 会员页未购买返回时发出：回到网络图片
 */
public class GotoSinbaImageEvent {
}
