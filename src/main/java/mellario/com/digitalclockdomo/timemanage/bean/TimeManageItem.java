/*
 * Holds one time-management entry as a LitePal-backed database row that can also be passed between
 * Android components as a Parcelable. Its fields are a timestamp, a priority index, completion and
 * alarm states, a title, content and a day string, and the int states take the constants declared
 * at the top. The parcel constructor and writeToParcel must read and write the fields in the same
 * order. The row id comes from LitePal's getBaseObjId rather than from a field of its own.
 */
package mellario.com.digitalclockdomo.timemanage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class TimeManageItem extends LitePalSupport implements Parcelable {

    /**
     * Alarm state values stored in alarmStatus; they share no number with the completion constants
     * below.
     */
    public final static int ALARM_NONE = 0;//无
    public final static int ALARM_ADD = 1;//添加

    /**
     * Completion values stored in completeStatus; an item made with the no-argument constructor
     * holds 0, which matches neither of them.
     */
    public final static int STATUS_COMPLETED = 10;//完成
    public final static int STATUS_NONE = 11;//默认

    //优先级
    public final static int NORMAL_PRIORITY_INDEX = 1;
    /**
     * Together with NORMAL_PRIORITY_INDEX above, priority values run from 1 to 4 and are stored as
     * given in priorityIndex.
     */
    public final static int LOW_PRIORITY_INDEX = 2;
    public final static int MIDDLE_PRIORITY_INDEX = 3;
    public final static int HIGH_PRIORITY_INDEX = 4;


    /**
     * Leaves every field at its default, 0 or null, so callers fill it through the setters
     * afterwards.
     */
    public TimeManageItem() {

    }

    private long time;//时间戳
    private int priorityIndex;//优先级优先级索引
    private int completeStatus;//完成状态
    private int alarmStatus;//闹铃状态
    private String title;//标题
    private String content;//内容
    private String dayString;//日期（yyyyMMdd）注意：date时间戳会根据时区的不同毫秒数也会不同


    /**
     * Mind the parameter order: title and content come before completeStatus and alarmStatus,
     * which differs from the field order.
     */
    public TimeManageItem(long time, int priorityIndex, String title, String content, int completeStatus, int alarmStatus, String dayString) {
        this.time = time;
        this.priorityIndex = priorityIndex;
        this.title = title;
        this.content = content;
        this.completeStatus = completeStatus;
        this.alarmStatus = alarmStatus;
        this.dayString = dayString;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public int getCompleted() {
        return completeStatus;
    }

    public String getContent() {
        return content;
    }

    public String getDayString() {
        return dayString;
    }

    /**
     * Returns the id LitePal assigned when the row was saved; getBaseObjId is inherited from
     * LitePalSupport, so there is no id field here.
     */
    public long getId() {
        return getBaseObjId();
    }

    public int getPriorityIndex() {
        return priorityIndex;
    }


    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }


    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    /**
     * Expects STATUS_COMPLETED or STATUS_NONE, but stores any int without checking.
     */
    public void setCompleted(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public void setPriorityIndex(int priorityIndex) {
        this.priorityIndex = priorityIndex;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TimeManageItem{" +
                "time=" + time +
                ", priorityIndex=" + priorityIndex +
                ", completeStatus=" + completeStatus +
                ", alarmStatus=" + alarmStatus +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", dayString='" + dayString + '\'' +
                '}';
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected TimeManageItem(Parcel in) {
        time = in.readLong();
        priorityIndex = in.readInt();
        completeStatus = in.readInt();
        alarmStatus = in.readInt();
        title = in.readString();
        content = in.readString();
        dayString = in.readString();
    }


    /**
     * Lets the framework rebuild single items and arrays of items from a parcel, for example when
     * an item travels as an Intent extra.
     */
    public static final Creator<TimeManageItem> CREATOR = new Creator<TimeManageItem>() {
        @Override
        public TimeManageItem createFromParcel(Parcel in) {
            return new TimeManageItem(in);
        }

        @Override
        public TimeManageItem[] newArray(int size) {
            return new TimeManageItem[size];
        }
    };


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeInt(priorityIndex);
        dest.writeInt(completeStatus);
        dest.writeInt(alarmStatus);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(dayString);
    }


}
