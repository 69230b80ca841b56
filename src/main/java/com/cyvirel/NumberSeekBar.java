/*
 * SeekBar subclass that adds no behaviour of its own. The three constructors only forward to
 * SeekBar's, so the bar can be built in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.cyvirel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 专注时长滑动条（分钟数即进度值）
 */
public class NumberSeekBar extends SeekBar {

    public NumberSeekBar(Context context) {
        super(context);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
