/*
 * Plain holder for one local track: id, title, location string and a selection flag. It has
 * getters and setters only and does no validation, so each field stays at its default (0, null or
 * false) until it is set.
 */
package mellario.com.digitalclockdomo.bean;

/**
 * 本地音乐模型
 */
public class MusicInfo {

    private int mId;   //音乐id

    private String mTitle;  // 本地音乐标题

    private boolean hasChoosen;  // 是否点击了某个条目

    private String mUri; // 本地音乐的地址

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmUri() {
        return mUri;
    }

    public void setmUri(String mUri) {
        this.mUri = mUri;
    }

    public boolean isHasChoosen() {
        return hasChoosen;
    }

    public void setHasChoosen(boolean hasChoosen) {
        this.hasChoosen = hasChoosen;
    }
}
