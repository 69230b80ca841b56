/*
 * Configures the loop wheel for the timer picker: text size 33, nine visible rows, white centre
 * text, the Digital-7Mono asset font and setNotLoop. Every constructor applies these settings
 * after the superclass is built.
 */
package mellario.com.digitalclockdomo.timer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import mellario.com.digitalclockdomo.view.MyLoopView;

public class TimerLooperView extends MyLoopView {

	public TimerLooperView(Context context) {
		super(context);
		initView(context);
	}
	
    public TimerLooperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimerLooperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context) {
        setTextSize(33);
        setItemsVisibleCount(9);
        setCenterTextColor(ContextCompat.getColor(context, android.R.color.white));
        setTextFont("fonts/Digital-7Mono.ttf");
        setNotLoop();
    }
}
