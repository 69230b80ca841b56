/*
 * Keeps one shared object with six clock digits that follow a time read from the network and then
 * keep running on the device's elapsed-realtime clock. getChinaUpdateEvent does the read on a
 * background thread. It starts from device local time and, when the request succeeds, switches to
 * the HTTP Date header formatted in the device's default zone. It then stores that moment as a
 * second-of-day plus SystemClock.elapsedRealtime() and writes the digits. advance() rebuilds the
 * digits from those two anchors plus the time passed since, so repeated calls count forward
 * without another request. Both the anchors and the digits live in the singleton that getInstance
 * returns.
 */
package mellario.com.digitalclockdomo.googleioclock.event;

import android.content.Context;
import android.os.SystemClock;

import com.mellario.linkworldclock.util.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *获取标准时间
 */

public class StandardTimeEvent extends EmptyEvent {

    private static final String TAG = "StandardTimeEvent";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile StandardTimeEvent instance;

    private int mHourTenDigits;
    private int mHourSingleDigits;
    private int mMinTenDigits;
    private int mMinSingleDigits;
    private int mSecTenDigits;
    private int mSecSingleDigits;
    // 读到网络时间时的当日秒数与开机时长，时钟服务据此让标准时间走下去
    private int mReadSecondOfDay;
    /**
     * Milliseconds from SystemClock.elapsedRealtime(), which counts from boot, including sleep,
     * and does not move when the user changes the wall clock.
     */
    private long mReadElapsed;

    /**
     * The second null check inside the lock stops two racing threads from each creating an object.
     */
    public static StandardTimeEvent getInstance() {
        if (null == instance) {
            synchronized (StandardTimeEvent.class) {
                if (null == instance) {
                    instance = new StandardTimeEvent();
                }
            }
        }
        return instance;
    }


    /**
     * Get standard time
     */
    public static void getChinaUpdateEvent(final Context mContext) {
        // Runs off the calling thread because the HTTP request blocks; the method returns before
        // the anchors or digits change.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String date = "";

                //获取默认的时区
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Device local time is the default, used when no network is reported or the
                // response carries no Date header.
                String format = simpleDateFormat.format(new Date());
                date = format;
                if (NetworkUtils.isNetworkAvailable(mContext)) {

                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL("http://www.alibaba.com");//创建url
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(2 * 1000);//设置超时 2*1000
                        conn.setReadTimeout(2 * 1000);
                        conn.connect();
                        // A response without a Date header gives 0, leaving the local default in
                        // place.
                        long time = conn.getDate();//拿到时间的毫秒值
                        if (time != 0) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar ca = Calendar.getInstance();
                            ca.setTimeInMillis(time);
                            // No zone is set on sdf, so the header instant prints in the device's
                            // default zone, unlike LocalTimeEvent, which fixes GMT+8.
                            date = sdf.format(ca.getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in connecting or reading resets to the device's current
                        // local time.
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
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
                // Locks the same object that the synchronized advance() locks when called on the
                // singleton, so advance reads a matching pair of second-of-day and elapsed anchor;
                // for 21:07:45 the anchor is (21*60+7)*60+45 = 76065.
                synchronized (StandardTimeEvent.getInstance()) {
                    StandardTimeEvent.getInstance().mReadSecondOfDay = (hourInt * 60 + minInt) * 60 + secInt;
                    StandardTimeEvent.getInstance().mReadElapsed = SystemClock.elapsedRealtime();
                }
                //设置进来
                StandardTimeEvent.getInstance().setmHourTenDigits(hourTenDigits);
                StandardTimeEvent.getInstance().setmHourSingleDigits(hourSingleDigits);
                StandardTimeEvent.getInstance().setmMinTenDigits(minTenDigits);
                StandardTimeEvent.getInstance().setmMinSingleDigits(minSingleDigits);
                StandardTimeEvent.getInstance().setmSecTenDigits(secTenDigits);
                StandardTimeEvent.getInstance().setmSecSingleDigits(secSingleDigits);
            }
        }).start();

    }

    private StandardTimeEvent() {
        super();
    }

    /**
     * 标准时间 = 读到的网络时间 + 此后经过的时长（时钟服务每秒调用）
     */
    public synchronized void advance() {
        // Elapsed milliseconds are divided down to whole seconds, with the remainder dropped, then
        // wrapped into one day: anchor 76065 plus 3,500 ms gives 76068, and anchor 86399 plus
        // 2,000 ms gives 86401 % 86400 = 1, that is 00:00:01.
        int second = (int) ((mReadSecondOfDay + (SystemClock.elapsedRealtime() - mReadElapsed) / 1000) % (24 * 3600));
        // The digits come straight from the second count: 76068 gives 76068/36000 = 2, 21 % 10 =
        // 1, 126 % 6 = 0, 1267 % 10 = 7, 48/10 = 4 and 76068 % 10 = 8, which reads 21:07:48; the
        // minute tens digit uses % 6 because it runs 0-5 and steps every 600 seconds.
        setmHourTenDigits(second / 36000);
        setmHourSingleDigits(second / 3600 % 10);
        setmMinTenDigits(second / 600 % 6);
        setmMinSingleDigits(second / 60 % 10);
        setmSecTenDigits(second % 60 / 10);
        setmSecSingleDigits(second % 10);
    }

    /**
     * Builds a separate object with the given digits; its anchors stay 0, and it is not the object
     * that getInstance returns.
     */
    public StandardTimeEvent(int mHourTenDigits, int mHourSingleDigits, int mMinTenDigits,
                             int mMinSingleDigits, int mSecTenDigits, int mSecSingleDigits) {
        super();
        this.mHourTenDigits = mHourTenDigits;
        this.mHourSingleDigits = mHourSingleDigits;
        this.mMinTenDigits = mMinTenDigits;
        this.mMinSingleDigits = mMinSingleDigits;
        this.mSecTenDigits = mSecTenDigits;
        this.mSecSingleDigits = mSecSingleDigits;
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
}
