/*
 * Plain holder for one entry of the list of alarm-off methods: an icon resource id, a name and a
 * detail text, each with a getter and a setter and no checks.
 */
package mellario.com.digitalclockdomo.bean;

/**
 * 关闭闹钟方式列表的一项：图标、名称、说明
 */
public class AlarmOffInfo {

    private int mIcon;
    private String mName;
    private String mDetail;

    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDetail() {
        return mDetail;
    }

    public void setmDetail(String mDetail) {
        this.mDetail = mDetail;
    }
}
