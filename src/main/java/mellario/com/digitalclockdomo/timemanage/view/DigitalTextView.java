/*
 * A TextView that draws its text in a digital-style font loaded from the app's assets.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DigitalTextView extends TextView {
    static final String TAG = "DigitalTextView";


    /**
     * Each shorter constructor forwards to the three-argument one, so init runs exactly once per
     * instance.
     */
    public DigitalTextView(Context context) {
        this(context, null);
    }

    public DigitalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        // If the asset is missing or cannot be read, the error is logged and the default typeface
        // stays in place.
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Digital-7Mono.ttf");
            setTypeface(typeface);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }
}
