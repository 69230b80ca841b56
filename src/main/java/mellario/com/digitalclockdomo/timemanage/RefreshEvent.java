/*
 * Message posted on EventBus asking EventFragment to reload. With REFRESH_BY_DAY the fragment
 * switches to day, which must match the stored dayString format; any other index reloads the
 * fragment's current day.
 */
package mellario.com.digitalclockdomo.timemanage;

/**
 * <p>描述：日历点选后刷新事件</p>
 */
public class RefreshEvent {

    /**
     * 按日期重新查询并刷新
     */
    public static final int REFRESH_BY_DAY = 1;
    /**
     * 列表的回调值
     */
    public static final int REFRESH_BY_RESULT = 2;

    private int refreshIndex;
    private String day;

    public RefreshEvent(int refreshIndex, String day) {
        this.refreshIndex = refreshIndex;
        this.day = day;

    }

    public String getDay() {
        return day;
    }


    public int getRefreshIndex() {
        return refreshIndex;
    }

    @Override
    public String toString() {
        return "RefreshEvent{" +
                "refreshIndex=" + refreshIndex +
                ", day='" + day + '\'' +
                '}';
    }
}
