/*
 * Hour and minute wheel pickers, plus a seconds wheel only when built with type 1, that keep the
 * selected values and report all three together. setup inflates the layout into this view. It
 * gives each wheel a listener that stores the picked Integer and calls OnTimePickerListener with
 * hour, minute and second. setInitTime moves the hour and minute wheels and sets their stored
 * values.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.view.loopview.OnItemSelectedListener;

public class TimePickerView extends LinearLayout {

    private static final String TAG = TimePickerView.class.getName();

    private MyLoopView mHourView;
    private MyLoopView mMinuteView;
    private MyLoopView mSecondView;
    /**
     * Last picked values; the second stays 0 unless the seconds wheel exists.
     */
    private int mCurrentHour;
    private int mCurrentMinute;
    private int mCurrentSecond;
    private OnTimePickerListener timePickerListener;
    /**
     * Set only by the type constructor. The other constructors leave it at 0, so no seconds wheel
     * is shown.
     */
    private int mType;


    public TimePickerView(Context context) {
        super(context);
        setup(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * mType is assigned before setup runs, which is what lets type 1 add the seconds wheel.
     */
    public TimePickerView(Context context, int type) {
        super(context);
        this.mType = type;
        setup(context);
    }

    public int getCurrentHour() {
        return mCurrentHour;
    }

    public int getMinute() {
        return mCurrentMinute;
    }


    public interface OnTimePickerListener{
        void onTimeSelected(int currentHour, int currentMinute, int currentSecond);
    }

    /**
     * hour and minute are used both as wheel positions and as stored values. The seconds wheel and
     * mCurrentSecond are not touched.
     */
    public void setInitTime(int hour, int minute){
        if (mHourView != null){
            this.mCurrentHour = hour;
            mHourView.setInitPosition(hour);
        }
        if (mMinuteView != null){
            this.mCurrentMinute = minute;
            mMinuteView.setInitPosition(minute);
        }

    }

    public void setTimePickerListener(OnTimePickerListener timePickerListener) {
        this.timePickerListener = timePickerListener;
    }

    public void setup(Context context){
        // With this view as root, the inflated children are attached here, and the returned layout
        // is this view itself.
        LinearLayout llLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.time_picker, this);
        mHourView =  (MyLoopView) llLayout.findViewById(R.id.hour_picker);
        mMinuteView = (MyLoopView) llLayout.findViewById(R.id.minute_picker);
        mHourView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Entries that are not Integer are ignored, so the stored hour stays unchanged and
                // no callback is sent.
                if (mHourView.getArrayList().get(index) instanceof Integer){
                    mCurrentHour = (int)mHourView.getArrayList().get(index);
                    Log.d(TAG, "onItemSelected: " + mHourView.getArrayList().get(index));
                    if (timePickerListener != null) {
                        // Each callback passes all three current values, not only the one that
                        // changed.
                        timePickerListener.onTimeSelected(mCurrentHour, mCurrentMinute, mCurrentSecond);
                    }
                }

            }
        });
        // Wheels start at position 0 until setInitTime moves them.
        mHourView.setInitPosition(0);

        mMinuteView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mMinuteView.getArrayList().get(index) instanceof Integer){
                    mCurrentMinute = (int) mMinuteView.getArrayList().get(index);
                    Log.d(TAG, "onItemSelected: " + mMinuteView.getArrayList().get(index));
                    if (timePickerListener != null) {
                        timePickerListener.onTimeSelected(mCurrentHour, mCurrentMinute, mCurrentSecond);
                    }
                }
            }
        });
        mMinuteView.setInitPosition(0);
        // Type 1 also shows the seconds picker
        if (mType == 1) {
            // The seconds wheel is looked up only here, so mSecondView stays null for other types.
            mSecondView = (MyLoopView) llLayout.findViewById(R.id.second_picker);
            mSecondView.setVisibility(VISIBLE);
            mSecondView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (mSecondView.getArrayList().get(index) instanceof Integer) {
                        mCurrentSecond = (int) mSecondView.getArrayList().get(index);
                        Log.d(TAG, "onItemSelected: " + mSecondView.getArrayList().get(index));
                        if (timePickerListener != null) {
                            timePickerListener.onTimeSelected(mCurrentHour, mCurrentMinute, mCurrentSecond);
                        }
                    }
                }
            });
            mSecondView.setInitPosition(0);
        }

    }
}
