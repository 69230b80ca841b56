/*
 * List row model with a title fixed at construction and a subtitle that setSubTitle can change
 * later; getTitle fulfils SimpleTitleItem.
 */
package mellario.com.digitalclockdomo.bean;

/**
 * 带箭头的条目（标题 + 副标题）
 */
public class SimpleArrowItem implements SimpleTitleItem {

    private String title;
    private String subTitle;

    public SimpleArrowItem(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
