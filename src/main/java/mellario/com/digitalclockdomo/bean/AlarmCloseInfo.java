/*
 * A record persisted through LitePal and passed between Android components as a Parcelable,
 * holding an id, two text fields, four int settings, a type, a code string and an optional Bitmap.
 * The Parcel constructor and writeToParcel must read and write fields in the same order, or every
 * later value shifts. copy takes every field from another instance except the bitmap, which keeps
 * its current value.
 */
package mellario.com.digitalclockdomo.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class AlarmCloseInfo extends LitePalSupport implements Parcelable {

    private int mId;
    private String mCtext;
    private int mAdiffict;
    private int mAnumber;
    private int mSdiffict;
    private int mSnumber;
    private int mType;
    private String mDetail;
    /**
     * The only non-primitive, non-String field. It travels inside the parcel but is never taken
     * over by copy.
     */
    private Bitmap bitmap;
    private String mCode;

    public AlarmCloseInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, text, four ints, type,
     * detail, bitmap, code; reordering either side corrupts everything after the change.
     */
    protected AlarmCloseInfo(Parcel in) {
        mId = in.readInt();
        mCtext = in.readString();
        mAdiffict = in.readInt();
        mAnumber = in.readInt();
        mSdiffict = in.readInt();
        mSnumber = in.readInt();
        mType = in.readInt();
        mDetail = in.readString();
        // Uses Bitmap's class loader to rebuild the nested Parcelable; a null bitmap written by
        // writeParcelable comes back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        mCode = in.readString();
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR; it rebuilds instances
     * through the Parcel constructor.
     */
    public static final Creator<AlarmCloseInfo> CREATOR = new Creator<AlarmCloseInfo>() {
        @Override
        public AlarmCloseInfo createFromParcel(Parcel in) {
            return new AlarmCloseInfo(in);
        }

        @Override
        public AlarmCloseInfo[] newArray(int size) {
            return new AlarmCloseInfo[size];
        }
    };

    /**
     * Overwrites this object's fields with those of closeInfo, which must not be null; the bitmap
     * is left as it was.
     */
    public void copy(AlarmCloseInfo closeInfo) {
        this.mId = closeInfo.mId;
        this.mCtext = closeInfo.mCtext;
        this.mAdiffict = closeInfo.mAdiffict;
        this.mAnumber = closeInfo.mAnumber;
        this.mType = closeInfo.mType;
        this.mDetail = closeInfo.mDetail;
        this.mSdiffict = closeInfo.mSdiffict;
        this.mSnumber = closeInfo.mSnumber;
        this.mCode = closeInfo.mCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getmAdiffict() {
        return mAdiffict;
    }

    public int getmAnumber() {
        return mAnumber;
    }

    public String getmCode() {
        return mCode;
    }

    public String getmCtext() {
        return mCtext;
    }

    public String getmDetail() {
        return mDetail;
    }

    public int getmId() {
        return mId;
    }

    public int getmSdiffict() {
        return mSdiffict;
    }

    public int getmSnumber() {
        return mSnumber;
    }

    public int getmType() {
        return mType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setmAdiffict(int mAdiffict) {
        this.mAdiffict = mAdiffict;
    }

    public void setmAnumber(int mAnumber) {
        this.mAnumber = mAnumber;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public void setmCtext(String mCtext) {
        this.mCtext = mCtext;
    }

    public void setmDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmSdiffict(int mSdiffict) {
        this.mSdiffict = mSdiffict;
    }

    public void setmSnumber(int mSnumber) {
        this.mSnumber = mSnumber;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.mId);
        parcel.writeString(this.mCtext);
        parcel.writeInt(this.mAdiffict);
        parcel.writeInt(this.mAnumber);
        parcel.writeInt(this.mSdiffict);
        parcel.writeInt(this.mSnumber);
        parcel.writeInt(this.mType);
        parcel.writeString(this.mDetail);
        // Passes the caller's flags on to the bitmap's own parcel writing.
        parcel.writeParcelable(this.bitmap, i);
        parcel.writeString(this.mCode);
    }
}
