/*
 * A TextView whose constructors all chain to the three-argument one, which loads a font from the
 * app assets and applies it; if loading throws, the error is logged and the inherited typeface
 * stays.
 */
package com.cyvirel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DigitalTextView extends TextView {
    public DigitalTextView(Context context) {
        this(context, null);
    }

    public DigitalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadFont(context);
    }

    @SuppressWarnings("ConstantConditions")
    void loadFont(Context context) {
        try {
            // The path is relative to the assets folder; a missing file makes createFromAsset
            // throw, and the catch below absorbs that.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Digital-7Mono.ttf");
            setTypeface(font);
        }
        catch (Exception e) {
            Log.e("DigitalTextView", e.getLocalizedMessage());
        }

    }
}
