/*
 * Text view that sets a typeface loaded from the assets folder when it is constructed and, during
 * measuring, may replace the measured size with a square based on screen width. All three
 * constructors keep the context for that measurement and share the same font setup.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

public class ReminderTextView extends AppCompatTextView {
    private Context mContext;

    public ReminderTextView(Context context) {
        super(context);
        mContext=context;
        setup(context);
    }

    public ReminderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        setup(context);
    }

    public ReminderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        setup(context);
    }
    private void setup(Context context){
        String fontTag="fonts/Digital-7Mono.ttf";
        // The italic asset is chosen when GlobalConfigure reports false from isItalicTypeface;
        // otherwise the regular asset stays.
        if(!GlobalConfigure.getInstance().isItalicTypeface()){
            fontTag="fonts/Digital-7Mono-Italic.ttf";
        }
        Typeface typeface=Typeface.createFromAsset(context.getAssets(), fontTag);
        setTypeface(typeface);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Compares the raw measure specs, mode bits included, and overrides the size only when
        // they differ. Both sides then get (screen width - 100 dp) / 6.1, truncated: if the screen
        // is 1080 px wide and 100 dp is 300 px, 780 / 6.1 ≈ 127.9 gives 127 px.
        if(widthMeasureSpec!=heightMeasureSpec){
            int rectSize=(int)((ViewSizeUtil.screenWidth(mContext) -ViewSizeUtil.dp2px(mContext,100))/6.1f);
            setMeasuredDimension(rectSize, rectSize);
        }
    }
}
