/*
 * Pairs a title with an on/off state. Both are fixed at construction, since no setter exists, and
 * are read through getTitle and isOn.
 */
package mellario.com.digitalclockdomo.bean;

/**
 * 开关条目
 */
public class SimpleSwitchItem implements SimpleTitleItem {

    private String title;
    private boolean isOn;

    public SimpleSwitchItem(String title, boolean isOn) {
        this.title = title;
        this.isOn = isOn;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isOn() {
        return isOn;
    }
}
