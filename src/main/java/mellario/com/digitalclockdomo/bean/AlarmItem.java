/*
 * An alarm entry stored through LitePal and sent between Android components as a Parcelable. The
 * time field is a count of minutes that getHour and getMinute split into hour and minute.
 * writeToParcel and the private Parcel constructor must keep the same field order, with booleans
 * encoded as 1 or 0, and jishiqi is not part of the parcel. copy takes every parceled field except
 * alarmId from another item, so the target keeps its own id.
 */
package mellario.com.digitalclockdomo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class AlarmItem extends LitePalSupport implements Parcelable {

    private int alarmId;

    /**
     * Total minutes, decoded by getHour and getMinute.
     */
    private int time;

    /**
     * String fields start as empty strings, so items made by the no-arg or id constructor begin
     * with no null text.
     */
    private String tag = "";

    private String repeatDay = "";

    private String ringTonePath = "";

    private boolean isNoticeLater;

    private boolean isAlarmOn;

    private boolean isVibrator;

    private String alarmTitle = "";

    private int icon;

    private int alarmType;

    /**
     * Written last in the parcel as a long; the full constructor leaves it at 0.
     */
    private long calendarEventID;

    /**
     * Neither parceled nor taken by copy, so an item rebuilt from a parcel holds the empty default
     * and a copy target keeps its own value.
     */
    private String jishiqi = "";

    public String getJishiqi() {
        return jishiqi;
    }

    public void setJishiqi(String jishiqi) {
        this.jishiqi = jishiqi;
    }

    public long getCalendarEventID() {
        return calendarEventID;
    }

    public void setCalendarEventID(long calendarEventID) {
        this.calendarEventID = calendarEventID;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int mIcon) {
        this.icon = mIcon;
    }

    public AlarmItem() {
    }

    public AlarmItem(int alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * Builds a new alarm that is already switched on; alarmId and calendarEventID stay 0 until
     * set. The second argument fills repeatDay and the third fills tag.
     */
    public AlarmItem(int time, String repeatTime, String tag, String ringTonePath, boolean isNoticeLater,
                     boolean isVibrator, int icon, String title, int type) {
        this.time = time;
        this.tag = tag;
        this.repeatDay = repeatTime;
        this.ringTonePath = ringTonePath;
        this.isNoticeLater = isNoticeLater;
        this.isAlarmOn = true;
        this.isVibrator = isVibrator;
        this.icon = icon;
        this.alarmTitle = title;
        this.alarmType = type;
    }

    /**
     * Reads in writeToParcel's order: alarmId, time, three strings, three 1/0 flags, title, icon,
     * type and event id.
     */
    private AlarmItem(Parcel source) {
        this.alarmId = source.readInt();
        this.time = source.readInt();
        this.tag = source.readString();
        this.repeatDay = source.readString();
        this.ringTonePath = source.readString();
        // Any stored value other than 1 reads as false.
        this.isNoticeLater = source.readInt() == 1;
        this.isAlarmOn = source.readInt() == 1;
        this.isVibrator = source.readInt() == 1;
        this.alarmTitle = source.readString();
        this.icon = source.readInt();
        this.alarmType = source.readInt();
        this.calendarEventID = source.readLong();
    }

    /**
     * alarmId and jishiqi are not copied, so the target keeps its identity; alarmItem must not be
     * null.
     */
    public void copy(AlarmItem alarmItem) {
        this.time = alarmItem.time;
        this.tag = alarmItem.tag;
        this.repeatDay = alarmItem.repeatDay;
        this.ringTonePath = alarmItem.ringTonePath;
        this.isNoticeLater = alarmItem.isNoticeLater();
        this.isAlarmOn = alarmItem.isAlarmOn;
        this.isVibrator = alarmItem.isVibrator;
        this.alarmTitle = alarmItem.alarmTitle;
        this.icon = alarmItem.icon;
        this.alarmType = alarmItem.alarmType;
        this.calendarEventID = alarmItem.calendarEventID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmId);
        dest.writeInt(time);
        dest.writeString(tag);
        dest.writeString(repeatDay);
        dest.writeString(ringTonePath);
        // Booleans go out as ints, 1 for true and 0 for false, matching the == 1 checks when
        // reading.
        dest.writeInt(isNoticeLater ? 1 : 0);
        dest.writeInt(isAlarmOn ? 1 : 0);
        dest.writeInt(isVibrator ? 1 : 0);
        dest.writeString(alarmTitle);
        dest.writeInt(icon);
        dest.writeInt(alarmType);
        dest.writeLong(calendarEventID);
    }

    public static Creator<AlarmItem> CREATOR = new Creator<AlarmItem>() {
        @Override
        public AlarmItem createFromParcel(Parcel source) {
            return new AlarmItem(source);
        }

        @Override
        public AlarmItem[] newArray(int size) {
            return new AlarmItem[size];
        }
    };

    /**
     * Integer division: a time of 450 minutes gives hour 7.
     */
    public int getHour() {
        return time / 60;
    }

    /**
     * Remainder: a time of 450 minutes gives minute 30.
     */
    public int getMinute() {
        return time % 60;
    }

    /**
     * Returns the same alarmId as getAlarmId.
     */
    public int getId() {
        return alarmId;
    }

    public String getTag() {
        return tag;
    }

    public String getRepeatDay() {
        return repeatDay;
    }

    public String getRingTonePath() {
        return ringTonePath;
    }

    public boolean isAlarmOn() {
        return isAlarmOn;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public int getTime() {
        return time;
    }

    public boolean isNoticeLater() {
        return isNoticeLater;
    }

    public boolean isVibrator() {
        return isVibrator;
    }

    public String getAlarmTitle() {
        return alarmTitle;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setRepeatDay(String repeatDay) {
        this.repeatDay = repeatDay;
    }

    public void setRingTonePath(String ringTonePath) {
        this.ringTonePath = ringTonePath;
    }

    public void setNoticeLater(boolean isNoticeLater) {
        this.isNoticeLater = isNoticeLater;
    }

    public void setAlarmOn(boolean isAlarmOn) {
        this.isAlarmOn = isAlarmOn;
    }

    @Override
    public String toString() {
        // Lists only the core scheduling fields; title, icon, type, event id and jishiqi are left
        // out.
        return " time = " + time + " tag = " + tag + " repeatDay = " + repeatDay + " ringTonePath = " + ringTonePath + " isNoticeLater = " + isNoticeLater + " isAlarmOn = " +
                isAlarmOn + " alarmId = " + alarmId;
    }

    public void setVibrator(boolean vibrator) {
        isVibrator = vibrator;
    }

    public void setAlarmTitle(String alarmTitle) {
        this.alarmTitle = alarmTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
