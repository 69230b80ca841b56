/*
 * Shows a month and year calendar with a header for the chosen day. The header holds the Gregorian
 * date, cyclical year and lunar text, week of year and zodiac animal, and in a Chinese locale the
 * suit and taboo lists fetched over HTTP. The chosen day changes by tapping a day
 * (onCalendarSelect), through the date popup (transmitPeriod) and through the year grid
 * (onYearChange), and updateCalendar redraws the header each time. onCreate calls initView before
 * initData because the popup is built from today's date read in initView. The fromPop flag keeps a
 * popup jump from being handled twice, and mYiJiDate lets only the newest almanac response reach
 * the views.
 */
package mellario.com.digitalclockdomo.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.statusbar.util.StatusBarColorHelper;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.LunarCalendar;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;
import mellario.com.digitalclockdomo.utils.LocationUtil;
import mellario.com.digitalclockdomo.utils.LunarCalendarUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends AppBaseActivity
        implements CalendarView.OnYearChangeListener, CalendarView.OnCalendarSelectListener, View.OnClickListener,
        CalendarView.OnMonthChangeListener, CalendarSelectPopup.ICalendarSelectorCallBack {

    /**
     * Year of the chosen day; the year grid also updates it.
     */
    private int mYear;
    /**
     * Today's date, read once from the CalendarView in initView; it seeds the popup and picks the
     * shown day in onMonthChange.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private TextView mTvMonthDay;
    private LinearLayout mLlSelect;
    private Toolbar mMyToolbar;

    private TextView mTvYear;
    private TextView mTvLunar;
    private RelativeLayout mRelativeTool;

    private CalendarView mCalendarView;
    private TextView mTvLookMonth;
    private TextView mTvLookYear;
    private CalendarSelectPopup mCalendarSelectPopup;
    private TextView mTvCurrentDay;
    private ImageView mIvCurrentDay;
    private LinearLayout mLlLunar;
    private TextView mTvLunarDay;
    private TextView mTvLunarDetail;

    private TextView mTvYi;
    private TextView mTvJi;
    /**
     * True only between a popup jump and the select callback it triggers, so that callback skips
     * its own header update and request.
     */
    private boolean fromPop;
    private boolean isLunar = false;
    /** Date string of the latest suit/taboo request; older responses are ignored. */
    private String mYiJiDate;


    /**
     * Created in initData; formats the selected day for the almanac request and parses the padded
     * string in getWeekOfYear.
     */
    private SimpleDateFormat df;
    private int mDay;
    /**
     * Month and day of the chosen day; they are set only by a day selection or the popup, so they
     * stay 0 until one happens.
     */
    private int mMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.c_1b1b1b), 0);
        initView();
        initData();
        setListener();
    }


    /**
     * Uses the settings toolbar as the support action bar with an up arrow.
     */
    private void setupActionBar() {
        mMyToolbar = (Toolbar) findViewById(R.id.my_toolbar_setting);
        mMyToolbar.setTitle(R.string.user_settings);
        if (mMyToolbar != null) {
            setSupportActionBar(mMyToolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @SuppressLint("SetTextI18n")
    private void initView() {
        mTvMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mLlSelect = (LinearLayout) findViewById(R.id.ll_select);
        mTvYear = (TextView) findViewById(R.id.tv_year);
        mTvLunar = (TextView) findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTvLookMonth = (TextView) findViewById(R.id.tv_look_month);
        mTvLookYear = (TextView) findViewById(R.id.tv_look_year);
        mTvCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        mIvCurrentDay = (ImageView) findViewById(R.id.iv_current_day);

        mLlLunar = (LinearLayout) findViewById(R.id.ll_lunar);

        mTvLunarDay = (TextView) findViewById(R.id.tv_lunar_day);
        mTvLunarDetail = (TextView) findViewById(R.id.tv_lunar_detail);

        mTvYi = (TextView) findViewById(R.id.tv_yi);
        mTvJi = (TextView) findViewById(R.id.tv_ji);

        // Chinese locales show the text today button, the lunar row and the lunar header; other
        // locales show the icon button instead, and the year text grows from 11 sp to 29 sp.
        mTvCurrentDay.setVisibility(LocationUtil.isZh(this) ? View.VISIBLE : View.GONE);
        mIvCurrentDay.setVisibility(LocationUtil.isZh(this) ? View.GONE : View.VISIBLE);
        mLlLunar.setVisibility(LocationUtil.isZh(this) ? View.VISIBLE : View.GONE);

        mTvLunar.setVisibility(LocationUtil.isZh(this) ? View.VISIBLE : View.GONE);
        mTvYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, LocationUtil.isZh(this) ? 11 : 29);

        // Today's date comes from the CalendarView itself, so mYear starts at the current year.
        mTvYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTvMonthDay.setText(mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay());
        mCurrentYear = mYear;
        mCurrentMonth = mCalendarView.getCurMonth();
        mCurrentDay = mCalendarView.getCurDay();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarActivity.this.onBackPressed();
            }
        });

    }


    private void initData() {
        df = new SimpleDateFormat("yyyy-MM-dd");
        // The popup gets this activity as its callback and reports picks through transmitPeriod.
        mCalendarSelectPopup = new CalendarSelectPopup(this, mCurrentYear, mCurrentMonth, mCurrentDay, this);
    }

    /**
     * Runs after initData because the select and click handlers use df and the popup.
     */
    private void setListener() {
        mLlSelect.setOnClickListener(this);
        mTvLookMonth.setOnClickListener(this);
        mTvLookYear.setOnClickListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        // The text button, shown in Chinese locales, and the icon button, shown otherwise, both
        // leave the year grid if it is open and scroll back to today.
        mTvCurrentDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalendarView.isYearSelectLayoutVisible()) {
                    fromPop = false;
                    mCalendarView.closeYearSelectLayout();
                }
                mCalendarView.scrollToCurrent();
            }
        });

        mIvCurrentDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromPop = false;
                if (mCalendarView.isYearSelectLayoutVisible()) {
                    mCalendarView.closeYearSelectLayout();
                }
                mCalendarView.scrollToCurrent();
            }
        });
    }

    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // A popup jump has already updated the header and sent the request in transmitPeriod, so
        // the callback it triggers does only the reset below.
        if (!fromPop) {
            updateSelect(true);

            mYear = calendar.getYear();
            mMonth = calendar.getMonth();
            mDay = calendar.getDay();
            updateCalendar(mYear, mMonth, mDay);

            // yyyy-MM-dd is ten characters for a four-digit year, so the substring keeps the whole
            // zero-padded date; month 3 day 5 ends in "-03-05".
            String dateStr = df.format(new Date(calendar.getTimeInMillis()));
            requestYiJi(dateStr.substring(0, 10));
        }
        // Cleared on every call, so only one callback after a popup jump is skipped.
        fromPop = false;
    }

    /**
     * Pads month and day to two digits so the string matches df, e.g. month 3 day 5 becomes
     * "-03-05". It then reads WEEK_OF_YEAR from a default Calendar, whose week rules follow the
     * default locale, so late-December days can report week 1. It returns 0 if parsing fails.
     */
    private int getWeekOfYear(int mYear, int mMonth, int mDay) {
        String dateStr = "";
        if (mMonth < 10) {
            dateStr = mYear + "-0" + mMonth;
        } else {
            dateStr = mYear + "-" + mMonth;
        }
        if (mDay < 10) {
            dateStr = dateStr + "-0" + mDay;
        } else {
            dateStr = dateStr + "-" + mDay;
        }
        Date date = null;
        int week = 0;
        try {
            date = df.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            week = calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * Redraws every header text for the given day; the month-day text is unpadded, e.g. "3-5", and
     * the week-and-cyclical line written here is replaced by the server's version in fillYiJiView
     * when an almanac response arrives.
     */
    private void updateCalendar(int mYear, int mMonth, int mDay) {
        mTvYear.setText(String.valueOf(mYear));
        mTvMonthDay.setText(mMonth + "-" + mDay);
        mTvLunar.setText(LunarCalendarUtil.getInstance().cyclical(mYear, mMonth, mDay) + "年" + LunarCalendar.getLunarText(mYear, mMonth, mDay));
        mTvLunarDay.setText("【农历】" + LunarCalendar.getLunarText(mYear, mMonth, mDay));
        mTvLunarDetail.setText("第" + getWeekOfYear(mYear, mMonth, mDay) + "周 " +
                LunarCalendarUtil.getInstance().cyclical(mYear, mMonth, mDay) + "  [" + LunarCalendarUtil.getInstance().animalsYear(mYear, mMonth, mDay) + "]  ");
    }

    @Override
    public void onClick(View v) {
        // The month tab returns to the chosen day's month and redraws the header; the year tab
        // opens the year grid at mYear and marks itself selected.
        switch (v.getId()) {
            case R.id.ll_select:
                mCalendarSelectPopup.show();
                break;
            case R.id.tv_look_month:
                fromPop = false;
                updateSelect(true);
                if (mCalendarView.isYearSelectLayoutVisible()) {
                    mCalendarView.closeYearSelectLayout();
                }
                mCalendarView.scrollToCalendar(mYear, mMonth, mDay);
                updateCalendar(mYear, mMonth, mDay);
                break;
            case R.id.tv_look_year:
                fromPop = false;
                updateSelect(false);
                mCalendarView.showYearSelectLayout(mYear);
                break;

        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        updateSelect(true);
        if (mCurrentYear == year && mCurrentMonth == month) {
            updateCalendar(year, month, mCurrentDay);
        } else {
            updateCalendar(year, month, 1);
        }
    }

    @Override
    public void onYearChange(int year) {
        // The lunar header is rebuilt from the new year with the stored mMonth and mDay, so its
        // month and day part follows the last chosen day.
        mYear = year;
        mTvYear.setText(String.valueOf(year));
        mTvLunar.setText(LunarCalendarUtil.getInstance().cyclical(mYear, mMonth, mDay) + "年" + LunarCalendar.getLunarText(mYear, mMonth, mDay));
    }


    /**
     * True styles the month tab as selected and the year tab as outlined; false swaps them.
     */
    private void updateSelect(boolean isMonth) {
        mTvLookMonth.setTextColor(getResources().getColor(isMonth ? R.color.c_1b1b1b : R.color.white));
        mTvLookMonth.setBackgroundResource(isMonth ? R.drawable.calendar_right_white_select : R.drawable.calendar_right_border_white);
        mTvLookYear.setTextColor(getResources().getColor(isMonth ? R.color.white : R.color.c_1b1b1b));
        mTvLookYear.setBackgroundResource(isMonth ? R.drawable.calendar_left_border_white : R.drawable.calendar_left_white_select);
    }

    @Override
    public void transmitPeriod(HashMap<String, String> time, boolean isLunar) {
        // The popup passes year, month and day as numeric strings under those keys; a missing or
        // non-numeric value throws NumberFormatException.
        this.isLunar = isLunar;
        // Set before scrollToCalendar so the select callback it causes skips the work done here.
        fromPop = true;
        mYear = Integer.valueOf(time.get("year"));
        mMonth = Integer.valueOf(time.get("month"));
        mDay = Integer.valueOf(time.get("day"));
        // The jump shows a month page, so an open year grid is closed and the month tab restyled.
        if (mCalendarView.isYearSelectLayoutVisible()) {
            mCalendarView.closeYearSelectLayout();
            updateSelect(true);
        }
        mCalendarView.scrollToCalendar(mYear, mMonth, mDay);
        updateCalendar(mYear, mMonth, mDay);
        // Unpadded, e.g. month 3 day 5 ends in "-3-5"; this string also becomes mYiJiDate.
        String daad = mYear + "-" + mMonth + "-" + mDay;
        requestYiJi(daad);
        // Reset again so a later tap is not skipped when the scroll caused no select callback.
        fromPop = false;
    }

    private void requestYiJi(final String dateStr) {
        // Recorded before the locale check, so any request makes every pending response stale.
        mYiJiDate = dateStr;
        // The suit and taboo views stay hidden until a matching response fills them; after a
        // failure, a non-success status or a JSON error they stay hidden.
        mTvYi.setVisibility(View.GONE);
        mTvJi.setVisibility(View.GONE);
        if (!LocationUtil.isZh(this)) {
            return;
        }
        // A new client is built for every request.
        OkHttpClient client = new OkHttpClient();
        String url = "https://www.sojson.com/open/api/lunar/json.shtml?date=" + dateStr;
        Log.d("dateStr------", url);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .build();

        Call call = client.newCall(request);
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-success HTTP responses are closed unread; string() below reads the whole
                // body and closes it on the network thread.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                final String body = response.body().string();
                Log.d("response------", body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the response for the most recently requested date is applied:
                        // tapping day 4 and then day 5 sets mYiJiDate to day 5, so a late reply
                        // for day 4 returns here.
                        if (!dateStr.equals(mYiJiDate)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // The JSON "status" field decides, not the HTTP code; 200 means "data"
                            // holds suit, taboo and the cyclical and animal fields.
                            int code = jsonObject.optInt("status");
                            if (code == 200) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                String suit = dataObj.optString("suit");
                                String taboo = dataObj.optString("taboo");

                                // Built from server values with the week number of the currently
                                // chosen day; it replaces the line computed locally in
                                // updateCalendar.
                                String lunarDetail =
                                        "第" + getWeekOfYear(mYear, mMonth, mDay) + "周 " +
                                                dataObj.optString("cyclicalYear") + "  [" + dataObj.optString("animal") + "年]  "
                                                + dataObj.optString("cyclicalMonth") + "月 " + dataObj.optString("cyclicalDay") + "日";
                                fillYiJiView(suit, taboo, lunarDetail);
                            } else {
                                mTvYi.setVisibility(View.GONE);
                                mTvJi.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mTvYi.setVisibility(View.GONE);
                            mTvJi.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        call.enqueue(callback);
    }


    private void fillYiJiView(String yi, String ji, String lunarDetail) {
        // Both views are shown when either list is non-empty and hidden only when both are empty.
        mTvYi.setVisibility(TextUtils.isEmpty(yi) && TextUtils.isEmpty(ji) ? View.GONE : View.VISIBLE);
        mTvJi.setVisibility(TextUtils.isEmpty(yi) && TextUtils.isEmpty(ji) ? View.GONE : View.VISIBLE);
        mTvYi.setText(yi);
        mTvJi.setText(ji);
        mTvLunarDetail.setText(lunarDetail);
    }
}
