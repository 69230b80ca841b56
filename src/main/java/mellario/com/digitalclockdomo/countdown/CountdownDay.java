/*
 * Lets the user pick a target year, month, day, hour and minute on five scrolling pickers and
 * shows a live days/hours/minutes/seconds countdown to it. init wires the pickers, restores the
 * saved target or defaults to one minute from now, and calls updateDate. updateDate turns picker
 * indexes into values, sets the shared calendar and refreshes the display. updateCurrentDate
 * starts a one-second Timer that re-runs it on the UI thread until the target passes or the
 * activity is destroyed. Confirming stores the target and title in preferences and closes the
 * screen.
 */
package mellario.com.digitalclockdomo.countdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.MyLoopView;
import mellario.com.digitalclockdomo.view.loopview.OnItemSelectedListener;

public class CountdownDay extends AppBaseActivity {
    private static final String TAG = CountdownDay.class.getSimpleName();

    private TextView dayTV;
    private TextView hourTV;
    private TextView minuteTV;
    private TextView secondTV;

    private Timer mTimer;
    private EditText countdownTitle;

    private MyLoopView mYearView;
    private MyLoopView mMonthView;
    private MyLoopView mDayView;
    private MyLoopView mHourView;
    private MyLoopView mMinuteView;

    /**
     * Picker values, month 1-based as shown to the user; filled by updateDate from the matching
     * index fields below.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mCurrentHour;
    private int mCurrentMinute;
    /**
     * Positions in each picker's list; the value fields are always re-derived from these, never
     * the other way round.
     */
    private int mYearIndex;
    private int mMonthIndex;
    private int mDayIndex;
    private int mCurrentHourIndex;
    private int mCurrentMinuteIndex;

    /**
     * Target moment, created lazily and reused by updateDate and updateCurrentDate.
     */
    private Calendar calendar;


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.countdown_ok:
                    // Stored as year_month_day_hour_minute_0 with a 1-based month, so 8:30 on the
                    // first of the fifth month is saved with the suffix _5_1_8_30_0, the same
                    // layout init splits on "_".
                    SharePreferenceUtil.putString("COUNTDOWN_DATE",
                            mYear + "_" + mMonth + "_" + mDay + "_" + mCurrentHour + "_" + mCurrentMinute + "_0");
                    SharePreferenceUtil.putString("COUNTDOWN_DATE_TITLE", countdownTitle.getText().toString());

                // The ok case has no break, so after saving it falls through to here and closes
                // the screen too.
                case R.id.countdown_cancel:
                    finish();
                    break;

            }

        }
    };

    private void init() {

        dayTV = findViewById(R.id.count_day_tv);
        hourTV = findViewById(R.id.count_hour_tv);
        minuteTV = findViewById(R.id.count_mint_tv);
        secondTV = findViewById(R.id.count_second_tv);

        mYearView = findViewById(R.id.countdown_year);
        mMonthView = findViewById(R.id.countdown_month);
        mDayView = findViewById(R.id.countdown_day);
        mHourView = findViewById(R.id.countdown_hour);
        mMinuteView = findViewById(R.id.countdown_minute);


        countdownTitle = findViewById(R.id.countdown_title);
        // Uses the saved title when there is one, else the default string resource.
        countdownTitle.setText(TextUtils.isEmpty(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE")) ? getResources().getString(R.string.julijieshu) : SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));
        //点击获取焦点，编辑
        countdownTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    countdownTitle.setCursorVisible(true);
                // Returning false leaves the touch for the EditText itself, so focus and editing
                // still work.
                return false;
            }
        });
        //监听键盘的完成按钮的事件，隐藏光标
        countdownTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    countdownTitle.setCursorVisible(false);

                }
                // Returning false keeps the keyboard's normal handling of the done action.
                return false;
            }
        });


        findViewById(R.id.countdown_cancel).setOnClickListener(listener);
        findViewById(R.id.countdown_ok).setOnClickListener(listener);


        mYearView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mYearIndex = index;
                updateDate();
            }
        });
        mMonthView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mMonthIndex = index;
                updateDate();
            }
        });

        mDayView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mDayIndex = index;
                updateDate();
            }
        });

        mHourView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mCurrentHourIndex = index;
                updateDate();
            }
        });
        mMinuteView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mCurrentMinuteIndex = index;
                updateDate();
            }
        });

        // An empty value or all zeros both mean no target has been saved yet.
        if (TextUtils.isEmpty(SharePreferenceUtil.getString("COUNTDOWN_DATE")) || SharePreferenceUtil.getString("COUNTDOWN_DATE").equals("0_0_0_0_0_0")) {
            // the pickers start one minute ahead of now (date, hour and minute of the same moment)
            Calendar next = CalendarUtil.getCurrentCalendar();
            next.add(Calendar.MINUTE, 1);

            // If the year is not in the picker list, mYearIndex keeps its previous value, which is
            // 0 on first launch.
            for (int x = 0; x < mYearView.getArrayList().size(); x++) {
                if (next.get(Calendar.YEAR) == mYearView.getArrayList().get(x)) {
                    mYearIndex = x;
                    break;
                }
            }

            // Calendar.MONTH is 0-based, matching a month list that starts at 1 at index 0; days
            // are 1-based, so they shift down by one, while hours and minutes are used as indexes
            // directly since their lists start at 0.
            mMonthIndex = next.get(Calendar.MONTH);
            mDayIndex = next.get(Calendar.DAY_OF_MONTH) - 1;
            mCurrentHourIndex = next.get(Calendar.HOUR_OF_DAY);
            mCurrentMinuteIndex = next.get(Calendar.MINUTE);

        } else {
            String time = SharePreferenceUtil.getString("COUNTDOWN_DATE");

            if (calendar == null)
                calendar = Calendar.getInstance();
            calendar.set(Integer.valueOf(time.split("_")[0]), Integer.valueOf(time.split("_")[1]) - 1, Integer.valueOf(time.split("_")[2]), Integer.valueOf(time.split("_")[3]), Integer.valueOf(time.split("_")[4]), Integer.valueOf(time.split("_")[5]));

            for (int x = 0; x < mYearView.getArrayList().size(); x++) {
                // Same year lookup as above, using the saved year.
                if (Integer.valueOf(time.split("_")[0]).intValue() == mYearView.getArrayList().get(x)) {
                    mYearIndex = x;
                    break;
                }

            }
            // The saved month is 1-based, so subtracting 1 gives the picker index.
            mMonthIndex = Integer.valueOf(time.split("_")[1]) - 1;
            mDayIndex = Integer.valueOf(time.split("_")[2]) - 1;
            mCurrentHourIndex = Integer.valueOf(time.split("_")[3]);
            mCurrentMinuteIndex = Integer.valueOf(time.split("_")[4]);

        }


        // Runs before the pickers are positioned, so the value fields, the calendar and the
        // countdown timer are ready from the restored indexes.
        updateDate();

        mYearView.setInitPosition(mYearIndex);
        mMonthView.setInitPosition(mMonthIndex);
        mDayView.setInitPosition(mDayIndex);
        mHourView.setInitPosition(mCurrentHourIndex);
        mMinuteView.setInitPosition(mCurrentMinuteIndex);
    }

    public static void launchActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CountdownDay.class);
        context.startActivityForResult(intent, requestCode);
    }

    private void updateDate() {
        // Each index must be within its picker list, or get throws.
        mYear = mYearView.getArrayList().get(mYearIndex);
        mMonth = mMonthView.getArrayList().get(mMonthIndex);
        mDay = mDayView.getArrayList().get(mDayIndex);
        mCurrentHour = mHourView.getArrayList().get(mCurrentHourIndex);
        mCurrentMinute = mMinuteView.getArrayList().get(mCurrentMinuteIndex);

        if (calendar == null)
            calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence mMonth - 1; seconds are fixed at 0.
        calendar.set(mYear, mMonth - 1, mDay, mCurrentHour, mCurrentMinute, 0);

        updateCurrentDate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColorHelper.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        setContentView(R.layout.activity_countdown_day);
        init();

    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so no further ticks are scheduled once the activity is torn down.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();

    }

    /**
     * 更新倒计时显示
     */
    public void updateCurrentDate() {
        // A target at or before now shows all zeros and stops any running timer; choosing a later
        // date afterwards starts a new one.
        long diff = calendar.getTimeInMillis() - System.currentTimeMillis();

        if (diff <= 0) {
            dayTV.setText("0");
            hourTV.setText("0");
            minuteTV.setText("0");
            secondTV.setText("0");
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            return;
        }
        // Each unit is the whole difference truncated, and the lower ones are reduced by the next
        // larger unit: 90061000 ms gives days 1, hours 25 - 24 = 1, minutes 1501 - 60 * 25 = 1,
        // seconds 90061 - 60 * 1501 = 1.
        long days = TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis() - System.currentTimeMillis());
        long hours = TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis() - System.currentTimeMillis());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(calendar.getTimeInMillis() - System.currentTimeMillis());
        long seconds = TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis() - System.currentTimeMillis());

        dayTV.setText(days + "");
        hourTV.setText(hours - 24 * days + "");
        minuteTV.setText(minutes - 60 * hours + "");
        secondTV.setText(seconds - 60 * minutes + "");

        // Only one timer runs at a time; later calls from picker changes just redraw, and the
        // running timer keeps ticking against the updated calendar.
        if (mTimer == null) {
            mTimer = new Timer();
            // Starts at once and repeats every 1000 ms on the Timer's background thread, so the
            // views are updated through runOnUiThread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // After onDestroy or an expired countdown sets mTimer to null, updates
                            // already posted to the UI thread skip work instead of creating a new
                            // timer.
                            if (mTimer != null)
                                updateCurrentDate();
                        }
                    });
                }
            }, 0, 1000);
        }

    }


}
