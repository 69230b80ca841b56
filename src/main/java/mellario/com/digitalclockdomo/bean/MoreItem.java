/*
 * Describes one selectable entry that can be stored as a database row through LitePalSupport and
 * passed between components as a Parcelable. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, first index and icon as ints and then the three strings.
 * Any added field must therefore take the same position in both methods, or every later value
 * would be read into the wrong field.
 */
package mellario.com.digitalclockdomo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * 更多界面模块数据模型
 */
public class MoreItem extends LitePalSupport implements Parcelable {

    /**
     * 索引
     */
    private int index;

    /**
     * Item图标
     */
    private int iconId;

    /**
     * 标题中文
     */
    private String zhTitle;

    /**
     * 标题英文
     */
    private String enTitle;

    /**
     * 点击Item要启动的Activity
     */
    private String targetActivityClass;

    /**
     * Required by Parcelable to rebuild entries; newArray only allocates, so every slot starts as
     * null.
     */
    public static final Parcelable.Creator<MoreItem> CREATOR = new Parcelable.Creator<MoreItem>() {
        @Override
        public MoreItem createFromParcel(Parcel in) {
            return new MoreItem(in);
        }

        @Override
        public MoreItem[] newArray(int size) {
            return new MoreItem[size];
        }
    };

    /**
     * Leaves index and iconId at 0 and all strings null until the setters run.
     */
    public MoreItem() {

    }

    /**
     * The id comes from LitePal's base object rather than from a field of this class, so it is not
     * written to or read from the parcel.
     */
    public long getId() {
        return getBaseObjId();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getZhTitle() {
        return zhTitle;
    }

    public void setZhTitle(String zhTitle) {
        this.zhTitle = zhTitle;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public String getTargetActivityClass() {
        return targetActivityClass;
    }

    public void setTargetActivityClass(String targetActivityClass) {
        this.targetActivityClass = targetActivityClass;
    }

    public MoreItem(int index, int iconId, String zhTitle, String enTitle, String targetActivityClass) {
        this.index = index;
        this.iconId = iconId;
        this.zhTitle = zhTitle;
        this.enTitle = enTitle;
        this.targetActivityClass = targetActivityClass;
    }

    /**
     * Null titles and class names survive the round trip, because writeString and readString both
     * accept null.
     */
    protected MoreItem(Parcel in) {
        index = in.readInt();
        iconId = in.readInt();
        zhTitle = in.readString();
        enTitle = in.readString();
        targetActivityClass = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(iconId);
        dest.writeString(zhTitle);
        dest.writeString(enTitle);
        dest.writeString(targetActivityClass);
    }

    @Override
    public String toString() {
        return "MoreItem{" +
                "index=" + index +
                ", iconId=" + iconId +
                ", zhTitle='" + zhTitle + '\'' +
                ", enTitle='" + enTitle + '\'' +
                ", targetActivityClass='" + targetActivityClass + '\'' +
                '}';
    }
}
