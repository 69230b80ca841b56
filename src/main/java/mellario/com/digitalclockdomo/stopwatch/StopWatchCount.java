/*
 * Lap row stored by LitePal, holding the lap's formatted mm:ss.hh text and its length in
 * hundredths of a second.
 */
package mellario.com.digitalclockdomo.stopwatch;

import org.litepal.crud.LitePalSupport;

public class StopWatchCount extends LitePalSupport {
    private String mValue = "";
    private int mMSecs;

    public int getmMSecs() {
        return mMSecs;
    }

    public void setmMSecs(int mMSecs) {
        this.mMSecs = mMSecs;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }
}
