/*
 * Schedules, cancels and picks alarm rings through AlarmManager, and shows or closes the ringing
 * dialog. An AlarmItem goes through getTriggerAtMills, which uses getAlarmCalendar, getWeekFlag
 * and getTriggerTime to find the next ring time. That time goes to setAlarmExact together with a
 * broadcast PendingIntent from createPendingIntent that targets AlarmReceiver. getLatestAlarm
 * reads enabled items from LitePal on a pool thread and reports the nearest one due within a day.
 * The dialog's snooze button schedules a relative alarm and sets IS_NOTICE_LATER_RINGING; its
 * close button runs closeDialog, which clears that flag, stops music and vibration and broadcasts
 * the change.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.broadcast.AlarmReceiver;
import mellario.com.digitalclockdomo.view.AlarmFragmentDialog;

import org.litepal.LitePal;

public class AlarmUtil {


    /**
     * Callback for getLatestAlarm, called on the pool thread rather than the caller's thread; both
     * arguments are null when no alarm qualifies or the chosen id is in the 200000–200024 range.
     */
    public interface OnResultListener {
        void onResult(Calendar calendar, AlarmItem alarmItem);
    }

    private static final String TAG = AlarmUtil.class.getCanonicalName();


    /**
     * Does nothing unless the context is an AppCompatActivity that holds an AlarmFragmentDialog
     * under ALARM_DIALOG_TAG.
     */
    public static void closeAlarmDialog(Context context) {
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            FragmentManager manager = (FragmentManager) appCompatActivity.getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(Constants.ALARM_DIALOG_TAG);
            if (fragment instanceof AlarmFragmentDialog) {
                ((AlarmFragmentDialog) fragment).dismiss();
            }
        }
    }

    /**
     * 关闭闹铃，和关闭稍后提醒
     *
     * @param context
     */
    public static void closeDialog(Context context) {
        //关闭闹钟，统计闹钟
        if (!SharePreferenceUtil.getBoolean("is_timer")) {
            EventTrackingConfigure.AlarmUseEvent.closeAlarm(context);
        }
        //暂停音乐
        MusicPlayUtil.getInstance().stopMusic();
        //重置稍后提醒
        SharePreferenceUtil.putBoolean(Constants.IS_NOTICE_LATER_RINGING, false);
        //通知闹铃通知栏发生改变
        Intent intent = new Intent();
        // The intent names no component, so any receiver registered for this action gets it.
        intent.setAction(Constants.CLOSE_ALARM_NOTIFICATION);
        context.sendBroadcast(intent);
        //停止震动
        VibratorUtil.getInstance().stopVibrate(context);
    }

    /**
     * Request code and action both come from getId(), so rebuilding for the same item gives a
     * matching PendingIntent: setAlarm replaces that item's earlier schedule and removeAlarm
     * cancels it, while other ids stay separate. FLAG_UPDATE_CURRENT swaps in the newest AlarmItem
     * extra.
     */
    private static PendingIntent createPendingIntent(Context context, AlarmItem alarmItem) {
        long id = alarmItem.getId();
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Intent equality counts the action but not the extras, so an id-based action keeps
        // intents for different alarms apart even if their int request codes collide after the
        // cast.
        intent.setAction(id + "");
        intent.putExtra(Constants.ALARM_ITEM, alarmItem);
        intent.setExtrasClassLoader(AlarmItem.class.getClassLoader());
        // From API 31 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE on those
        // versions.
        return PendingIntent.getBroadcast(context, (int) id, intent, Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns today's date at the item's hour and minute with seconds and millis zeroed; the
     * result may already be in the past, which the callers handle.
     */
    private static Calendar getAlarmCalendar(AlarmItem alarmItem) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, alarmItem.getHour());
        calendar.set(Calendar.MINUTE, alarmItem.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 以空格为分割符，切割字符串，转换为int数组
     *
     * @param repeatDay 需要配切的字符串
     * @return int数组
     */
    private static int[] getIntArray(String repeatDay) {
        // Example: "0 2 4" gives {0, 2, 4}. Tokens must be split by single spaces: an empty or
        // non-numeric token, as from "0  2", makes parseInt throw NumberFormatException.
        String[] split = repeatDay.split(" ");
        int[] result = new int[split.length];
        int i = 0;
        //遍历变量，将字符串转换为int类型
        for (String s : split) {
            result[i] = Integer.parseInt(s);
            i++;
        }
        return result;
    }

    /**
     * 查找最新的 alarm
     *
     * @param onResultListener
     */
    public static void getLatestAlarm(OnResultListener onResultListener) {

        // The database query, the scan and the listener call all run on this pool thread.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<AlarmItem> alarmItemList = LitePal.where("isAlarmOn = ?", "1").
                        find(AlarmItem.class);
                //取距离当前时间最近的，释放出去的时间值，用于创建有一定逻辑的 Calendar日历
                Calendar latestCalendar = Calendar.getInstance();
                // First holds the moment the scan starts, used to skip one-off alarms; it is later
                // reused to carry the chosen trigger time.
                latestCalendar.setTimeInMillis(System.currentTimeMillis());
                if (alarmItemList == null || alarmItemList.size() == 0) {
                    if (onResultListener != null) {
                        onResultListener.onResult(null, null);
                    }
                    return;
                }

                // Sentinels: latestIndex is read only after timeMills has dropped below MAX_VALUE,
                // and both are set in the same step.
                int latestIndex = Integer.MAX_VALUE;
                long timeMills = Long.MAX_VALUE;
                //查找最新的
                for (int i = 0; i < alarmItemList.size(); i++) {
                    AlarmItem alarmItem = alarmItemList.get(i);
                    //获得 触发时间 距离1970年的 毫秒数
                    long triggerTime = getTriggerAtMills(alarmItem);
                    // 用上面的 triggerTime 创建 Calendar 对象
                    Calendar nowCalendar = Calendar.getInstance();
                    nowCalendar.setTimeInMillis(triggerTime);

                    //不循环的闹钟，触发时间已过则跳过
                    if (TextUtils.isEmpty(alarmItem.getRepeatDay())) {
                        // A one-off alarm is dropped when its computed trigger lies before the
                        // scan's start time.
                        if (nowCalendar.before(latestCalendar)) {
                            continue;
                        }
                    }
                    // Strict comparison, so on equal trigger times the earlier item in the list
                    // wins.
                    if (triggerTime < timeMills) {
                        latestIndex = i;
                        timeMills = triggerTime;
                    }
                }

                // Still MAX_VALUE means every item was skipped, so the result is reported as none.
                if (timeMills == Long.MAX_VALUE) {
                    if (onResultListener != null) {
                        onResultListener.onResult(null, null);
                    }
                    return;
                }
                // An alarm more than 24 hours away ends the task without calling the listener at
                // all, unlike the (null, null) cases above. Example: at Monday 08:00 with only a
                // Wednesday 07:00 alarm, the gap is 47 hours, so no callback.
                if (timeMills > System.currentTimeMillis() + (1000 * 3600 * 24)) {
                    return;
                }

                latestCalendar.setTimeInMillis(timeMills);

                if (onResultListener != null) {
                    AlarmItem latestAlarmItem = alarmItemList.get(latestIndex);
                    //id 在 200000 ~ 200024 之间的闹钟只保存 id，不返回闹钟
                    if (200000 <= latestAlarmItem.getId() && latestAlarmItem.getId() <= 200024) {
                        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, latestAlarmItem.getId());
                        onResultListener.onResult(null, null);
                    } else {
                        onResultListener.onResult(latestCalendar, alarmItemList.get(latestIndex));
                    }
                }
            }
        });


    }

    /**
     * 获得最后一次需要响铃的闹铃Item对象
     */
    public static AlarmItem getLatestAlarmItem() {
        // Matches items whose alarmId equals the value GlobalConfigure holds; when several match,
        // only the first is used, and null is returned when none does.
        List<AlarmItem> alarmItemList = LitePal.where("alarmId = ?", "" + GlobalConfigure.getInstance().getAlarmId()
        ).find(AlarmItem.class);
        AlarmItem latestAlarmItem = null;
        if (alarmItemList != null && alarmItemList.size() > 0) {
            latestAlarmItem = alarmItemList.get(0);
            Log.d(TAG, "接下来的闹钟: " + latestAlarmItem.getId());
        }
        return latestAlarmItem;
    }


    /**
     * 根据 传入的Alarm对象，求触发时间，返回 从1970年到此 到毫秒数
     *
     * @param alarmItem
     * @return
     */
    //获得最近一次闹铃的时间
    private static long getTriggerAtMills(AlarmItem alarmItem) {
        // A null item yields 0, a time long past, which AlarmManager treats as due at once.
        if (alarmItem == null) {
            return 0;
        }
        Calendar alarmCalendar = getAlarmCalendar(alarmItem);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        //判断当前日期属于周几 range is 1-7, 1 for Sunday, 2 for Monday
        int dayOfWeek = nowCalendar.get(Calendar.DAY_OF_WEEK);

        //根据获取的周，判断系统周代号
        int currentWeek = getWeekFlag(dayOfWeek);
        long resultTime = 0;
        //获取重复天数
        String repeatDay = alarmItem.getRepeatDay();

        // Empty repeatDay means a one-off alarm: today at hh:mm, or the same time tomorrow if it
        // has passed. Example: at 10:00 an alarm set for 07:30 rings tomorrow at 07:30.
        if (TextUtils.isEmpty(repeatDay)) {
            long time = alarmCalendar.getTimeInMillis();
            long currentTimeMillis = System.currentTimeMillis();

            //设定时间小于当前时间，设定在第二天触发
            resultTime = alarmCalendar.getTimeInMillis();
            if (time < currentTimeMillis) {
                //一天的毫秒数
                resultTime += 24 * 3600 * 1000;
            }
        } else if (repeatDay.contains(" ")) { //多个重复日
            // Example: on a Wednesday (flag 2) with repeatDay "0 4", day 0 gives the alarm time
            // plus 5 days (next Monday) and day 4 gives plus 2 days (Friday); the minimum, Friday,
            // wins.
            int[] days = getIntArray(repeatDay);
            long[] times = new long[days.length];
            for (int i1 = 0; i1 < days.length; i1++) {
                //将每个重复日的触发时间添加到 times 数组之中
                times[i1] = getTriggerTime(alarmCalendar, nowCalendar, currentWeek, days[i1]);
            }

            //取最早的触发时间
            resultTime = Long.MAX_VALUE;
            for (long temp : times) {
                if (temp < resultTime) {
                    resultTime = temp;
                }
            }
        } else {    //单个重复日
            // A bare number is compared with getWeekFlag's codes, so it must use the same Monday=0
            // to Sunday=6 numbering.
            int day = Integer.parseInt(repeatDay);  //换做int类型
            resultTime = getTriggerTime(alarmCalendar, nowCalendar, currentWeek, day);
        }

        return resultTime;
    }

    /**
     * 创建 设置时的时间的日历对象，和 启动程序时的当前日历对象，与 当前的周
     *
     * @param alarmCalendar 设置时的时间
     * @param nowCalendar   当前启动程序时的日历对象
     * @param currentWeek   当前 周 是日历对象 转换后的代号
     * @param day           闹钟响铃周
     * @return 返回的是毫秒数
     */
    private static long getTriggerTime(Calendar alarmCalendar, Calendar nowCalendar, int currentWeek, int day) {
        // day and currentWeek both use getWeekFlag's 0–6 codes; the result is today's hh:mm moved
        // ahead by 0 to 7 days. The three branches cover every int, so the initial 0 is never
        // returned.
        long resultTime = 0;

        if (day == currentWeek) {
            //设定的响铃周与当前周相同
            long time = alarmCalendar.getTimeInMillis();
            long currentTimeMillis = System.currentTimeMillis();
            resultTime = alarmCalendar.getTimeInMillis();
            //设定时间还没到，今天响
            if (time > currentTimeMillis) {
                return resultTime;
            }

            //设定时间已过，下周响（一周的毫秒数）
            resultTime += 604800000L;

        } else if (day > currentWeek) {
            // 闹钟在本周之后的响铃日到点时响
            resultTime = alarmCalendar.getTimeInMillis() + (day - currentWeek) * 24 * 3600 * 1000; //换算 天 为单位的 毫秒数

        } else if (day < currentWeek) {
            //在下一周的响铃日到点时响
            resultTime = alarmCalendar.getTimeInMillis() + (day - currentWeek + 7) * 24 * 3600 * 1000; //换算 天 为单位的 毫秒数

        }
        return resultTime;
    }

    /**
     * 日期和系统设置的代号 进行衔接
     *
     * @param dayOfWeek
     * @return
     */
    public static int getWeekFlag(int dayOfWeek) {
        // Maps Calendar's Sunday=1 to Saturday=7 onto Monday=0 to Sunday=6; any other input falls
        // through to 0, the same code as Monday.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return 6;
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            default:
                break;
        }
        return 0;
    }

    public static void removeAlarm(Context context, AlarmItem alarmItem) {
        // Cancelling needs a PendingIntent equal to the scheduled one; createPendingIntent
        // rebuilds it from the same id, so only this item's alarm is removed. A null manager means
        // nothing is cancelled.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void resetAlarmListener(AppCompatActivity appCompatActivity) {
        // Re-attaches the snooze and close listeners to a dialog already shown under
        // ALARM_DIALOG_TAG so that they use this activity as their context; the cast assumes the
        // fragment under that tag is an AlarmFragmentDialog.
        Fragment alarmFragmentDialog = appCompatActivity.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
        if (alarmFragmentDialog != null) {
            AlarmUtil.setAlarmListener(appCompatActivity, (AlarmFragmentDialog) alarmFragmentDialog);
        }
    }

    /**
     * 设置带有重复的 闹钟 AlarmManager.Alarm Dialog 会在 AlarmReceiver 干预下执行
     *
     * @param context
     * @param alarmItem
     */
    public static void setAlarm(Context context, AlarmItem alarmItem) {
        // Only the next occurrence is scheduled, as one exact wake-up; repeat days are not
        // registered with AlarmManager as a repeating alarm.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        setAlarmExact(alarmManager, pendingIntent, getTriggerAtMills(alarmItem), AlarmManager.RTC_WAKEUP);
    }

    /**
     * 设置单次的 闹钟 AlarmManager.Alarm Dialog 会在 AlarmReceiver 干预下执行
     *
     * @param alarmManager
     * @param pendingIntent
     * @param triggerAtMills
     * @param type
     */
    private static void setAlarmExact(AlarmManager alarmManager, PendingIntent pendingIntent, long triggerAtMills, int type) {
        // From KitKat on, setExact is used. If it throws, the exception is printed and an
        // inexact alarm is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                alarmManager.setExact(type, triggerAtMills, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
                alarmManager.set(type, triggerAtMills, pendingIntent);
            }
        } else {
            alarmManager.set(type, triggerAtMills, pendingIntent);
        }
    }

    /**
     * 给闹钟参数，设置监听器
     *
     * @param context
     * @param alarmFragmentDialog
     */
    public static void setAlarmListener(Context context, AlarmFragmentDialog alarmFragmentDialog) {
        // Snooze runs in this order: stop music, schedule the relative alarm, set
        // IS_NOTICE_LATER_RINGING, broadcast NOTICE_LATER_NOTIFICATION, stop vibration. Close
        // delegates to closeDialog, which resets that flag. Both listeners keep the context passed
        // in here.
        alarmFragmentDialog.
                setOnNoticeLaterClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "onClick: 点击了稍后提醒");
                        //暂停音乐
                        MusicPlayUtil.getInstance().stopMusic();
                        //获得设置的稍后提醒时长
                        long noticeLaterTimes = GlobalConfigure.getInstance().getNoticeLaterTimeInMillions();
                        //设置相对时间
                        setRelativeAlarm(context, noticeLaterTimes);
                        //保存为稍后提醒闹钟
                        SharePreferenceUtil.putBoolean(Constants.IS_NOTICE_LATER_RINGING, true);
                        //通知闹铃通知栏发生改变
                        Intent intent = new Intent();
                        intent.setAction(Constants.NOTICE_LATER_NOTIFICATION);
                        context.sendBroadcast(intent);
                        //停止震动
                        VibratorUtil.getInstance().stopVibrate(context);
                    }
                })
                .setOnCloseClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeDialog(context);
                    }
                });
    }

    public static void setRelativeAlarm(Context context, long noticeLaterMills) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Built from Integer.MAX_VALUE, as the timer items are; since createPendingIntent keys on
        // getId(), items with equal ids share one PendingIntent, and a later schedule replaces an
        // earlier one.
        AlarmItem alarmItem = new AlarmItem(Integer.MAX_VALUE);
        alarmItem.setNoticeLater(true);
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);

        // noticeLaterMills is relative: 300,000 ms, for example, rings five minutes from now.
        long triggerAtMills = noticeLaterMills + System.currentTimeMillis();

        setAlarmExact(alarmManager, pendingIntent, triggerAtMills, AlarmManager.RTC_WAKEUP);
    }

    /**
     * 设置单次的计时器闹铃
     *
     * @param context
     * @param timeDelayMills 延时时间，单位 毫秒
     * @param ringPath       单次铃声路径
     */
    public static void setTimerAlarm(Context context, long timeDelayMills, String ringPath) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmItem alarmItem = new AlarmItem(Integer.MAX_VALUE);
        alarmItem.setRingTonePath(ringPath);
        // Example: timeDelayMills 90,500 gives timeSecond 90 and ringTime now + 90,500, so the
        // saved start point is now + 500.
        int timeSecond = (int) (timeDelayMills / 1000);
        SharePreferenceUtil.putInt(Constants.TIMER_SECOND_RING_TIME, timeSecond);
        long ringTime = System.currentTimeMillis() + timeDelayMills;
        //为了方便在闹钟触发之后，显示闹钟的进度，在此保存起点时间点（去掉不足一秒的部分，AlarmReceiver 按整秒比对）
        SharePreferenceUtil.putLongValue(Constants.ALARM_CURRENT_TIME, ringTime - timeSecond * 1000L);
        Log.d(TAG, "onReceive:timesave " + timeSecond);
        Log.d(TAG, "onReceive:set_time " + System.currentTimeMillis());
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        //在当前时间加上延时时间后触发
        setAlarmExact(alarmManager, pendingIntent, ringTime, AlarmManager.RTC_WAKEUP);
    }

    /**
     * 获取闹铃设置参数对象
     * @param context
     * @param timeDelayMills 计时器理论响铃的绝对时间
     * @param currentTimeMill 计时器现在的绝对时间
     * @param ringPath
     * @param timerName
     */
    public static void setTimerAlarm(Context context, long timeDelayMills, long currentTimeMill, String ringPath, String timerName) {
        //获取系统闹钟功能
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //创建参数
        AlarmItem alarmItem = new AlarmItem(Integer.MAX_VALUE);
        //设置参数
        alarmItem.setAlarmTitle(timerName);
        alarmItem.setRingTonePath(ringPath);
        //保存 第二铃声触发的时间，以 s 为单位存储在 TIMER_SECOND_RING_TIME 之中
        SharePreferenceUtil.putInt(Constants.TIMER_SECOND_RING_TIME, (int) (timeDelayMills / 1000));
        //为了方便在闹钟触发之后，显示闹钟的进度，在此保存起点时间点
        SharePreferenceUtil.putLongValue(Constants.ALARM_CURRENT_TIME, currentTimeMill);

        Log.d(TAG, "onReceive:set_time " + System.currentTimeMillis());
        PendingIntent pendingIntent = createPendingIntent(context, alarmItem);
        //在理论响铃的绝对时间设置闹铃
        setAlarmExact(alarmManager, pendingIntent, timeDelayMills, AlarmManager.RTC_WAKEUP);
    }

    /**
     * 显示闹钟点击Dialog布局
     *
     * @param context
     * @param alarmItem 保存的Alarm参数对象
     * @param b         是否为稍后提醒
     */
    public static void showAlarmDialog(Context context, AlarmItem alarmItem, boolean b) {
        // Nothing happens for a context that is not an AppCompatActivity; when b is true (a snooze
        // ring), the usage event is not recorded.
        if (context instanceof AppCompatActivity) {
            if (!b) {
                //统计闹钟响铃
                EventTrackingConfigure.AlarmUseEvent.working(context);
            }
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            FragmentManager manager = appCompatActivity.getSupportFragmentManager();
            //创建 对话框
            AlarmFragmentDialog alarmFragmentDialog = new AlarmFragmentDialog().
                    setShowNoticeLaterButton(alarmItem, b);
            //设置点击事件
            setAlarmListener(context, alarmFragmentDialog);
            //显示
            alarmFragmentDialog.show(manager, Constants.ALARM_DIALOG_TAG);
        }

    }

    /**
     * 展示闹钟点击Dialog布局
     */
    public static void showAlarmDialog(Context context, AlarmCloseInfo alarmCloseInfo) {
        // Same flow as the overload above, but it builds the dialog from an AlarmCloseInfo and
        // records no usage event.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            FragmentManager manager = (FragmentManager) appCompatActivity.getSupportFragmentManager();
            AlarmFragmentDialog alarmFragmentDialog = new AlarmFragmentDialog().
                    setShowNoticeLaterButton(alarmCloseInfo);
            setAlarmListener(context, alarmFragmentDialog);
            alarmFragmentDialog.show(manager, Constants.ALARM_DIALOG_TAG);
        }
    }


}
