/*
 * List row model whose title and red-dot flag are set once in the constructor and never changed;
 * getTitle fulfils SimpleTitleItem.
 */
package mellario.com.digitalclockdomo.bean;

/**
 * 带箭头和小红点的条目
 */
public class SimpeArrowRedTipItem implements SimpleTitleItem {

    private String title;
    private boolean redTipVisiable;

    public SimpeArrowRedTipItem(String title, boolean redTipVisiable) {
        this.title = title;
        this.redTipVisiable = redTipVisiable;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isRedTipVisiable() {
        return redTipVisiable;
    }
}
