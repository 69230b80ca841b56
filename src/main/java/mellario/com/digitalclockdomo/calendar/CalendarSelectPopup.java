/*
 * Builds its content in code: a DatePicker limited to 1900 through 2099, with an OK button below
 * it in a vertical layout. show() displays it full width at the bottom of the activity's window.
 * The constructor takes a 1-based month and converts it for the picker. Pressing OK closes the
 * popup and reports the chosen date back as 1-based decimal strings.
 */
package mellario.com.digitalclockdomo.calendar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.HashMap;

/**
 * <p>描述：日历页的日期选择弹窗，从底部弹出；点确定后把选中的年月日交给 ICalendarSelectorCallBack</p>
 */
public class CalendarSelectPopup extends PopupWindow {

    public interface ICalendarSelectorCallBack {
        /**
         * @param time    "year"、"month"（1-12）、"day" 三个十进制字符串
         * @param isLunar 选的是否为农历日期；此弹窗只选公历，恒为 false
         */
        void transmitPeriod(HashMap<String, String> time, boolean isLunar);
    }

    private final Activity mActivity;
    private final DatePicker mDatePicker;

    /**
     * @param month 1-12
     */
    public CalendarSelectPopup(Activity activity, int year, int month, int day, final ICalendarSelectorCallBack callBack) {
        super(activity);
        mActivity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        mDatePicker = new DatePicker(activity);
        // 与日历控件可显示的年份一致：1900 - 2099
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields so that the limits fall at midnight rather than at the
        // current time of day.
        c.clear();
        c.set(1900, Calendar.JANUARY, 1);
        mDatePicker.setMinDate(c.getTimeInMillis());
        c.set(2099, Calendar.DECEMBER, 31);
        mDatePicker.setMaxDate(c.getTimeInMillis());
        // DatePicker months are 0-based: March arrives as 3 and is set as 2, and the OK handler
        // adds the 1 back.
        mDatePicker.updateDate(year, month - 1, day);
        content.addView(mDatePicker);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                HashMap<String, String> time = new HashMap<>();
                time.put("year", String.valueOf(mDatePicker.getYear()));
                time.put("month", String.valueOf(mDatePicker.getMonth() + 1));
                time.put("day", String.valueOf(mDatePicker.getDayOfMonth()));
                callBack.transmitPeriod(time, false);
            }
        });
        content.addView(ok);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点外部或返回键关闭，不回调
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show() {
        // Anchored to the decor view with Gravity.BOTTOM and no offset, so it sits at the bottom
        // edge of the window.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
