/*
 * Keeps one shared, lazily created object holding six clock digits: tens and units of hour, minute
 * and second. getChinaUpdateEvent starts a background thread that uses the device's local time as
 * a default. When a network is available, it swaps that for the Date header of an HTTP response,
 * formatted at a fixed GMT+8 offset, then splits the "yyyy-MM-dd HH:mm:ss" text into digits and
 * writes them into the singleton. Readers such as TimeUpdateEvent.getLocalTimeUpdateEvent copy the
 * digits through the getters, so they get whatever the last finished fetch wrote, or zeros before
 * any. convertTimezone is a separate static helper that shifts an instant by the gap between two
 * zones' offsets.
 */
package mellario.com.digitalclockdomo.googleioclock.event;

import android.content.Context;

import com.mellario.linkworldclock.util.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LocalTimeEvent{

    private static final String TAG = "LocalTimeEvent";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile LocalTimeEvent instance;

    private int mHourTenDigits, mHourSingleDigits, mMinTenDigits, mMinSingleDigits,
            mSecTenDigits, mSecSingleDigits;
    private int mYaer, mMonth, mDay;//年 月 日
    private Calendar mCalendar;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an object.
     */
    public static LocalTimeEvent getInstance() {
        if (null == instance) {
            synchronized (LocalTimeEvent.class) {
                if (null == instance) {
                    instance = new LocalTimeEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 转换时区
     */
    public static Date convertTimezone(Date date, TimeZone fromTimeZOne, TimeZone toTimeZone) {
        // Returns a new Date, not a converted view of the same instant: the millisecond value is
        // moved so that printing it in the source zone shows the target zone's wall time.
        Date converDate;
        Calendar calendar = Calendar.getInstance();
        long time = date.getTime();
        calendar.setTimeZone(fromTimeZOne);
        calendar.setTimeInMillis(time);
        // Raw zone offset plus daylight-saving offset, both in milliseconds, taken at the given
        // instant, so a zone in summer time contributes its summer offset.
        int fromDate = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        calendar.setTimeZone(toTimeZone);
        // Setting the same instant again after switching zones makes the following get() calls
        // report the target zone's offsets for that moment.
        calendar.setTimeInMillis(time);
        int toData = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // Example: converting from UTC (0 ms) to GMT+8 (28,800,000 ms) adds 28,800,000 ms, moving
        // 12:00 to 20:00.
        time = time + toData - fromDate;
        converDate = new Date(time);
        return converDate;
    }


    /**
     * 连接网络获取时间
     */
    public static void getChinaUpdateEvent(final Context mContext, final int flag) {
        // The HTTP request blocks, so it runs on a new thread, and this method returns before any
        // digit changes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String date_ = "";
                //获取默认的时区
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Device local time is the starting value, so the digits follow the device clock
                // when no network is reported or no header date arrives.
                String format = simpleDateFormat.format(new Date());
                date_ = format;
                if (NetworkUtils.isNetworkAvailable(mContext)) {

                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL("http://www.alibaba.com");//创建url
                        conn = (HttpURLConnection) url.openConnection();
                        // Connect and read each wait at most 2000 ms; a timeout throws into the
                        // catch below, which falls back to device time.
                        conn.setConnectTimeout(2 * 1000);//设置超时 2*1000
                        conn.setReadTimeout(2 * 1000);
                        conn.connect();
                        // A response without a Date header gives 0, and then date_ keeps the local
                        // default set above.
                        long time = conn.getDate();//拿到时间的毫秒值
                        if (time != 0) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar ca = Calendar.getInstance();
                            ca.setTimeInMillis(time);
                            // The formatter prints the header instant at a fixed UTC+8 offset. For
                            // example, 12:00 UTC is printed as 20:00.
                            String gmt8 = "GMT+8:00";//目标时区
                            TimeZone timeZone = TimeZone.getTimeZone(gmt8);
                            sdf.setTimeZone(timeZone);
                            date_ = sdf.format(ca.getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in connecting or reading resets date_ to the device's
                        // current local time.
                        date_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                // Fixed offsets into "yyyy-MM-dd HH:mm:ss": characters 11-12 are the hour, 14-15
                // the minute and 17-18 the second; for 21:07:45 the hour gives tens 2 and units 1.
                String hourStr = date_.substring(11, 13);//小时
                int hourInt = Integer.valueOf(hourStr);
                int hourSingleDigits = hourInt % 10;
                int hourTenDigits = hourInt / 10;
                String minStr = date_.substring(14, 16);//分钟
                int minInt = Integer.valueOf(minStr);
                int minSingleDigits = minInt % 10;
                int minTenDigits = minInt / 10;
                String secStr = date_.substring(17, 19);//秒
                int secInt = Integer.valueOf(secStr);
                int secSingleDigits = secInt % 10;
                int secTenDigits = secInt / 10;
                //设置进来
                LocalTimeEvent.getInstance().setmHourTenDigits(hourTenDigits);
                LocalTimeEvent.getInstance().setmHourSingleDigits(hourSingleDigits);
                LocalTimeEvent.getInstance().setmMinTenDigits(minTenDigits);
                LocalTimeEvent.getInstance().setmMinSingleDigits(minSingleDigits);
                LocalTimeEvent.getInstance().setmSecTenDigits(secTenDigits);
                LocalTimeEvent.getInstance().setmSecSingleDigits(secSingleDigits);
            }
        }).start();

    }

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private LocalTimeEvent() {
        super();
    }

    public int getHourTenDigits() {
        return mHourTenDigits;
    }

    public void setmHourTenDigits(int mHourTenDigits) {

        this.mHourTenDigits = mHourTenDigits;
    }

    public int getHourSingleDigits() {
        return mHourSingleDigits;
    }

    public void setmHourSingleDigits(int mHourSingleDigits) {
        this.mHourSingleDigits = mHourSingleDigits;
    }

    public int getMinTenDigits() {
        return mMinTenDigits;
    }

    public void setmMinTenDigits(int mMinTenDigits) {
        this.mMinTenDigits = mMinTenDigits;
    }

    public int getMinSingleDigits() {
        return mMinSingleDigits;
    }

    public void setmMinSingleDigits(int mMinSingleDigits) {
        this.mMinSingleDigits = mMinSingleDigits;
    }

    public int getSecTenDigits() {
        return mSecTenDigits;
    }

    public void setmSecTenDigits(int mSecTenDigits) {
        this.mSecTenDigits = mSecTenDigits;
    }

    public int getSecSingleDigits() {
        return mSecSingleDigits;
    }

    public void setmSecSingleDigits(int mSecSingleDigits) {
        this.mSecSingleDigits = mSecSingleDigits;
    }

    public void setmMonth(int month) {
        this.mMonth = month;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmYaer() {
        return mYaer;
    }

}
