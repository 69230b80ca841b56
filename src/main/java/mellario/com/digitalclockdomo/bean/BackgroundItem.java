/*
 * Wraps a single image id as a Parcelable SimpleItem. The only constructor is private and reads
 * from a Parcel, so instances come from CREATOR when a Parcel is unpacked.
 */
package mellario.com.digitalclockdomo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BackgroundItem implements SimpleItem {

    private int imageId;

    private BackgroundItem(Parcel source) {
        this.imageId = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one int written here is the one the Parcel constructor reads back.
        dest.writeInt(imageId);
    }

    public static final Parcelable.Creator<BackgroundItem> CREATOR = new Parcelable.Creator<BackgroundItem>() {
        @Override
        public BackgroundItem createFromParcel(Parcel source) {
            return new BackgroundItem(source);
        }

        @Override
        public BackgroundItem[] newArray(int size) {
            return new BackgroundItem[size];
        }
    };


    @Override
    public int getBackGroundImage() {
        return 0;
    }
}
