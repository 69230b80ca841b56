/*
 * Inflates three TimerLooperView wheels for hours, minutes and seconds into this layout and
 * reports the combined selection. Each wheel's listener reads the item at the chosen index, stores
 * it if it is an Integer and passes all three current values to the registered
 * OnTimePickerListener. A change on one wheel therefore reuses the last values of the other two.
 * Until setTimePickerListener is called, selections only update the fields.
 */
package mellario.com.digitalclockdomo.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.view.loopview.OnItemSelectedListener;

public class TimerPickView extends LinearLayout {
	private TimerLooperView mHourView,mMinuteView, mSecondView;
	private OnTimePickerListener timePickerListener;

	/**
	 * 当前小时
	 */
    private int mCurrentHour;

	/**
	 * 当前分钟
	 */
    private int mCurrentMinute;

	/**
	 * Second
	 */
    public int mCurrentSecond;

    public TimerPickView(Context context) {
        super(context);
        initView(context);
    }
    
    public TimerPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimerPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
    	// Inflating with this as root attaches the layout to this view, so the wheels are found
    	// among its children.
    	LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.timer_picker_layout, this);
    	mHourView = view.findViewById(R.id.hour_picker);
    	mMinuteView = view.findViewById(R.id.minute_picker);
		mSecondView = view.findViewById(R.id.second_picker);
        mHourView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // Negative indices are ignored, as are items that are not Integer.
                        if (index < 0) return;
                        Object object = mHourView.getArrayList().get(index);
                        if (object instanceof Integer) {
                            mCurrentHour = (int) object;
                            if (timePickerListener != null) {
                                timePickerListener.onTimeSelected(mCurrentHour, mCurrentMinute, mCurrentSecond);
                            }
                        }
                    }
                });
    	// Each wheel starts at its first item.
    	mHourView.setInitPosition(0);
    	
    	mMinuteView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index < 0) return;
				Object object = mMinuteView.getArrayList().get(index);
                if (object instanceof Integer) {
                    mCurrentMinute = (int) object;
                    if (timePickerListener != null) {
                        timePickerListener.onTimeSelected(mCurrentHour, mCurrentMinute, mCurrentSecond);
                    }
                }
            }
        });
    	mMinuteView.setInitPosition(0);

		mSecondView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (index < 0) return;
				Object object = mSecondView.getArrayList().get(index);
				if (object instanceof Integer) {
					mCurrentSecond = (int) object;
					if (timePickerListener != null) {
						timePickerListener.onTimeSelected(mCurrentHour, mCurrentMinute, mCurrentSecond);
					}
				}
			}
		});
		mSecondView.setInitPosition(0);
    }
    
    public void setTimePickerListener(OnTimePickerListener pickerListener){
        this.timePickerListener = pickerListener;
    }
    
    /**
     * Implemented by TimerActivity, which stores the three values for getmillis.
     */
    public interface OnTimePickerListener{
        void onTimeSelected(int hourOfDay, int minuteOfHour, int seconds);
    }
}
