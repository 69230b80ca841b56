/*
 * Single-method callback with no arguments and no result, so a lambda can supply it.
 */
package com.cysano.common.feedback;

/**
 * 用户感受弹窗（UserFeelDialog）某个选项被点后要做的事
 */
public interface FeelAction {
    void run();
}
