/*
 * Message posted on EventBus with a sort criterion and direction, on which EventFragment requeries
 * both status lists in that order. The fragment checks only SORT_BY_TIME and SORT_BY_NAME, so
 * SORT_BY_PRIORITY and any other value sort by priorityIndex.
 */
package mellario.com.digitalclockdomo.timemanage;

/**
 * <p>描述：排序事件</p>
 */
class SortEvent {
    /**
     * 排序类型按时间排序
     */
    public static final int SORT_BY_TIME = 1;
    /**
     * 排序类型按优先级排序
     */
    public static final int SORT_BY_PRIORITY = 0;

    /**
     * 排序类型按名称排序
     */
    public static final int SORT_BY_NAME = 2;

    private int sortIndex;
    private boolean isAsc;

    public SortEvent(int sortIndex, boolean isAsc) {
        this.sortIndex = sortIndex;
        this.isAsc = isAsc;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public boolean isAsc() {
        return isAsc;
    }

    @Override
    public String toString() {
        return "SortEvent{" +
                "sortIndex=" + sortIndex +
                '}';
    }
}
