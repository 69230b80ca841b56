/*
 * Holds the six digits the clock display reads, in static fields, so every object of this class
 * shares them, including ones made with the public constructor. Several writers fill them.
 * getLocalTimeUpdateEvent and getStandardTimeUpdateEvent copy the current digits of LocalTimeEvent
 * or StandardTimeEvent. getChinaUpdateEvent writes them from an HTTP Date header on a background
 * thread. The two setTimeOffset overloads rewrite hour and minute and keep the seconds, either by
 * shifting by an hour offset or by formatting a Calendar in a named zone. Each write replaces the
 * last one, so the order of calls decides what is shown; getCurrentTimeUnit and getHourAndMinute
 * format the stored digits.
 */
package mellario.com.digitalclockdomo.googleioclock.event;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public class TimeUpdateEvent extends EmptyEvent {

    private static final String TAG = "TimeUpdateEvent";
    private static volatile TimeUpdateEvent instance;

    /**
     * Static, so setters, the public constructor and the static methods all change the same six
     * values whatever object they are reached through.
     */
    private static int mHourTenDigits;
    private static int mHourSingleDigits;
    private static int mMinTenDigits;
    private static int mMinSingleDigits;
    private static int mSecTenDigits;
    private static int mSecSingleDigits;

    /**
     * The second null check inside the lock stops two racing threads from each creating an object.
     */
    public static TimeUpdateEvent getInstance() {
        if (null == instance) {
            synchronized (TimeUpdateEvent.class) {
                if (null == instance) {
                    instance = new TimeUpdateEvent();
                }
            }
        }
        return instance;
    }
    /**
     * Get local time
     */
    public static TimeUpdateEvent getLocalTimeUpdateEvent() {
        //设置进来
        TimeUpdateEvent.getInstance().setmHourTenDigits(LocalTimeEvent.getInstance().getHourTenDigits());
        // Copies LocalTimeEvent's digits as they stand; they are zero until its background fetch
        // has stored a result.
        TimeUpdateEvent.getInstance().setmHourSingleDigits(LocalTimeEvent.getInstance().getHourSingleDigits());
        TimeUpdateEvent.getInstance().setmMinTenDigits(LocalTimeEvent.getInstance().getMinTenDigits());
        TimeUpdateEvent.getInstance().setmMinSingleDigits(LocalTimeEvent.getInstance().getMinSingleDigits());
        TimeUpdateEvent.getInstance().setmSecTenDigits(LocalTimeEvent.getInstance().getSecTenDigits());
        TimeUpdateEvent.getInstance().setmSecSingleDigits(LocalTimeEvent.getInstance().getSecSingleDigits());
        // Returns the singleton, which the getInstance calls above have already created.
        return instance;
    }
    /**
     * 获取标准的时间
     */
    public static TimeUpdateEvent getStandardTimeUpdateEvent(){
        // Copies whatever StandardTimeEvent last wrote through advance() or its fetch; this method
        // does not call advance itself.
        TimeUpdateEvent.getInstance().setmHourTenDigits(StandardTimeEvent.getInstance().getHourTenDigits());
        TimeUpdateEvent.getInstance().setmHourSingleDigits(StandardTimeEvent.getInstance().getHourSingleDigits());
        TimeUpdateEvent.getInstance().setmMinTenDigits(StandardTimeEvent.getInstance().getMinTenDigits());
        TimeUpdateEvent.getInstance().setmMinSingleDigits(StandardTimeEvent.getInstance().getMinSingleDigits());
        TimeUpdateEvent.getInstance().setmSecTenDigits(StandardTimeEvent.getInstance().getSecTenDigits());
        TimeUpdateEvent.getInstance().setmSecSingleDigits(StandardTimeEvent.getInstance().getSecSingleDigits());
        return instance;
    }

    /**
     * Get china time from server
     */
    public static TimeUpdateEvent getChinaUpdateEvent() {
        // The request blocks, so it runs on a new thread; the return below hands back the
        // singleton with its previous digits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String date = "";
                URLConnection uc = null;
                try {
                    URL url = new URL("http://www.baidu.com");//创建url
                    uc = url.openConnection();//生成连接对象
                    uc.connect(); //发出连接
                    // A response without a Date header gives 0, which takes the branch that uses
                    // device local time.
                    long time = uc.getDate(); //取得资源对应的时间
                    if (time == 0) {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar ca = Calendar.getInstance();
                        ca.setTimeInMillis(time);
                        // No zone is set on sdf, so the header instant prints in the device's
                        // default zone.
                        date = sdf.format(ca.getTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                } finally {
                    // Only HttpURLConnection has disconnect(); instanceof is also false when uc is
                    // still null because openConnection threw.
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }
                }
                // Fixed offsets into "yyyy-MM-dd HH:mm:ss": characters 11-12 hour, 14-15 minute,
                // 17-18 second.
                String hourStr = date.substring(11, 13);//小时
                int hourInt = Integer.valueOf(hourStr);
                int hourSingleDigits = hourInt % 10;
                int hourTenDigits = hourInt / 10;
                String minStr = date.substring(14, 16);//分钟
                int minInt = Integer.valueOf(minStr);
                int minSingleDigits = minInt % 10;
                int minTenDigits = minInt / 10;
                String secStr = date.substring(17, 19);//秒
                int secInt = Integer.valueOf(secStr);
                int secSingleDigits = secInt % 10;
                int secTenDigits = secInt / 10;
                //设置进来
                TimeUpdateEvent.getInstance().setmHourTenDigits(hourTenDigits);
                TimeUpdateEvent.getInstance().setmHourSingleDigits(hourSingleDigits);
                TimeUpdateEvent.getInstance().setmMinTenDigits(minTenDigits);
                TimeUpdateEvent.getInstance().setmMinSingleDigits(minSingleDigits);
                TimeUpdateEvent.getInstance().setmSecTenDigits(secTenDigits);
                TimeUpdateEvent.getInstance().setmSecSingleDigits(secSingleDigits);
            }
        }).start();

        // Returns at once, before the thread has written anything.
        return getInstance();
    }

    /**
     * Set time offset from out side
     * @param timeOffset offset in hours, the first decimal place counts as six minutes
     */
    public static TimeUpdateEvent setTimeOffset(double timeOffset) {

        // The offset is scaled by 10 and truncated toward zero, then split into hours and tenths
        // of an hour: 5.5 gives 55, that is 5 hours plus 5 tenths, and 5.75 gives 57, so the
        // second decimal is lost.
        int timeOff = (int) (timeOffset * 10);
        if (timeOffset < 0) {
            // The magnitude is taken for both signs; which way to shift is decided later from the
            // sign of timeOffset.
            timeOff = (int) (timeOffset * 10 * (-1));
        }
        int hourOffset = timeOff / 10;
        int minTenDigits = timeOff % 10;
        // Each tenth of an hour is 6 minutes, so 5.5 gives 5*60 + 30 = 330 minutes.
        int minOffset = minTenDigits * 6;
        int timeTotalmin = hourOffset * 60 + minOffset;//这里累加，或者减去
        // Current minute of the day from the stored digits, ignoring seconds; 21:07 gives 1267.
        int timeTolt = (mHourTenDigits * 10 + mHourSingleDigits) * 60 + (mMinTenDigits * 10 +
                mMinSingleDigits);
        int resultTimeTotalmin = timeTolt;
        // An offset of exactly 0 skips both branches and leaves the time as it was.
        if (timeOffset > 0) {
            resultTimeTotalmin = timeTolt + timeTotalmin;
            // 1267 + 330 = 1597 is above 1440, so it wraps to 157, that is 02:37; a sum of exactly
            // 1440 does not wrap and gives hour digits 2 and 4.
            if (resultTimeTotalmin > 1440) {
                resultTimeTotalmin -= 1440;
            }
        } else if (timeOffset < 0) {
            // Example: 01:00 is 60 minutes, and an offset of -3.5 subtracts 210 to give -150,
            // which wraps to 1290, that is 21:30.
            resultTimeTotalmin = timeTolt - timeTotalmin;
            if (resultTimeTotalmin < 0) {
                resultTimeTotalmin += 1440;
            }
        }
        // Minutes of the day are split back into the four hour and minute digits.
        int resultMin = resultTimeTotalmin % 60;
        int resultSingMinsDigit = resultMin % 10;
        int resultTenMinsDigit = resultMin / 10;
        int resultHourDigit = resultTimeTotalmin / 60;
        int resultSingHoursDigit = resultHourDigit % 10;
        int resultTenHoursDigit = resultHourDigit / 10;
        TimeUpdateEvent.getInstance().setmHourTenDigits(resultTenHoursDigit);
        TimeUpdateEvent.getInstance().setmHourSingleDigits(resultSingHoursDigit);
        TimeUpdateEvent.getInstance().setmMinTenDigits(resultTenMinsDigit);
        TimeUpdateEvent.getInstance().setmMinSingleDigits(resultSingMinsDigit);
        // Seconds are kept, so only hour and minute move.
        TimeUpdateEvent.getInstance().setmSecTenDigits(mSecTenDigits);
        TimeUpdateEvent.getInstance().setmSecSingleDigits(mSecSingleDigits);
        return instance;
    }

    /**
     * Set hour and minute from the given calendar
     * @param dateSet year month day hour minus
     * @param timeZoneStr timeZone
     */
    public static TimeUpdateEvent setTimeOffset(Calendar dateSet, String timeZoneStr) {
        // Prints the Calendar's instant in the named zone; TimeZone.getTimeZone falls back to GMT
        // for an ID it does not recognise, and for an instant of 12:00 UTC, "GMT+8:00" gives
        // 20:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeZone = timeZoneStr;//目标时区
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        String strTime = format.format(dateSet.getTime());
        // Fixed offsets into "yyyy-MM-dd HH:mm:ss": characters 11-12 hour, 14-15 minute; the
        // seconds are not read.
        String hourStr = strTime.substring(11, 13);//小时
        int hourInt = Integer.valueOf(hourStr);
        int hourSingleDigits = hourInt % 10;
        int hourTenDigits = hourInt / 10;
        String minStr = strTime.substring(14, 16);//分钟
        int minInt = Integer.valueOf(minStr);
        int minSingleDigits = minInt % 10;
        int minTenDigits = minInt / 10;
        //设置进来
        TimeUpdateEvent.getInstance().setmHourTenDigits(hourTenDigits);
        TimeUpdateEvent.getInstance().setmHourSingleDigits(hourSingleDigits);
        TimeUpdateEvent.getInstance().setmMinTenDigits(minTenDigits);
        TimeUpdateEvent.getInstance().setmMinSingleDigits(minSingleDigits);
        // Seconds keep their stored values, so only hour and minute come from the Calendar.
        TimeUpdateEvent.getInstance().setmSecTenDigits(mSecTenDigits);
        TimeUpdateEvent.getInstance().setmSecSingleDigits(mSecSingleDigits);
        return instance;
    }

    /**
     * Private, but the public constructor below also creates objects.
     */
    private TimeUpdateEvent() {
        super();
    }

    /**
     * Overwrites the shared static digits for every object, not only this one.
     */
    public TimeUpdateEvent(int mHourTenDigits, int mHourSingleDigits, int mMinTenDigits,
                           int mMinSingleDigits, int mSecTenDigits, int mSecSingleDigits) {
        super();
        TimeUpdateEvent.mHourTenDigits = mHourTenDigits;
        TimeUpdateEvent.mHourSingleDigits = mHourSingleDigits;
        TimeUpdateEvent.mMinTenDigits = mMinTenDigits;
        TimeUpdateEvent.mMinSingleDigits = mMinSingleDigits;
        TimeUpdateEvent.mSecTenDigits = mSecTenDigits;
        TimeUpdateEvent.mSecSingleDigits = mSecSingleDigits;
    }

    public int getHourTenDigits() {
        return mHourTenDigits;
    }

    public void setmHourTenDigits(int mHourTenDigits) {
        TimeUpdateEvent.mHourTenDigits = mHourTenDigits;
    }

    public int getHourSingleDigits() {
        return mHourSingleDigits;
    }

    public void setmHourSingleDigits(int mHourSingleDigits) {
        TimeUpdateEvent.mHourSingleDigits = mHourSingleDigits;
    }

    public int getMinTenDigits() {
        return mMinTenDigits;
    }

    public void setmMinTenDigits(int mMinTenDigits) {
        TimeUpdateEvent.mMinTenDigits = mMinTenDigits;
    }

    public int getMinSingleDigits() {
        return mMinSingleDigits;
    }

    public void setmMinSingleDigits(int mMinSingleDigits) {
        TimeUpdateEvent.mMinSingleDigits = mMinSingleDigits;
    }

    public int getSecTenDigits() {
        return mSecTenDigits;
    }

    public void setmSecTenDigits(int mSecTenDigits) {
        TimeUpdateEvent.mSecTenDigits = mSecTenDigits;
    }

    public int getSecSingleDigits() {
        return mSecSingleDigits;
    }

    public void setmSecSingleDigits(int mSecSingleDigits) {
        TimeUpdateEvent.mSecSingleDigits = mSecSingleDigits;
    }

    /**
     * Get current time unit  AM  PM
     * @return String Unit
     */
    public String getCurrentTimeUnit(){
        // AM is the default; the hour is rebuilt from its two digits.
        String unit = ResourceUtil.getString(R.string.time_am);
        int currentHour = mHourTenDigits * 10 + mHourSingleDigits;
        // Hour 0 fails the first test, and hour 24 fails the second, so both give AM; hours 1-11
        // return AM from the inner test, and 12-23 fall through to PM.
        if ((currentHour > 0 || currentHour >= 12) && (currentHour != 24)){
            if ((currentHour < 12) || (currentHour >= 24)){
                return unit;
            }
            unit = ResourceUtil.getString(R.string.time_pm);
        }

        return unit;
    }

    /**
     * Get hour and minute,but no second
     */
    public String getHourAndMinute() {
        // Concatenating onto "" joins the digits instead of adding them, so tens 0 and units 7
        // give "07" and the result reads like "02:37".
        String hour = "" + getHourTenDigits() + getHourSingleDigits();
        String minute = "" + getMinTenDigits() + getMinSingleDigits();
        return hour + ":" + minute;
    }
}
