/*
 * Contract for parcelable entries that expose an int background image id.
 */
package mellario.com.digitalclockdomo.bean;

import android.os.Parcelable;

/**
 * 带背景图的条目
 */
public interface SimpleItem extends Parcelable {

    int getBackGroundImage();

}
