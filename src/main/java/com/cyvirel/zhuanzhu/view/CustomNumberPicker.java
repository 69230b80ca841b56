/*
 * Number picker that recolours its EditText children as they are added, so the typed and shown
 * value uses the fixed colour #0a1623. Each of the three addView overloads lets NumberPicker
 * attach the child first and then recolours it.
 */
package com.cyvirel.zhuanzhu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {
    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only EditText children change. Any other view, and null, pass through untouched because
     * instanceof is false for them.
     */
    public void setChildTextColor(View child) {

        int color = Color.parseColor("#0a1623");
        // for edit text
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(color);
        }
    }

    @Override
    public void addView(View child) {
        // The colour is set after the superclass call, so it applies to the child once
        // NumberPicker has attached it.
        super.addView(child);
        setChildTextColor(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setChildTextColor(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        setChildTextColor(child);
    }
}
