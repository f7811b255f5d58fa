/*
 * Stores one saved account row: a database ID, SDK member ID, platform credentials, a ch string
 * and an update time. It is Parcelable, and writeToParcel and the Parcel constructor handle the
 * fields in the same fixed order. Instances sort in ascending order of updateTime.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDb implements Parcelable, Comparable<UserDb> {
    /**
     * Boxed, so a row not yet stored can have a null ID. The four-argument constructor leaves this
     * field and updateTime null.
     */
    public Integer _id;
    public String sdk_mem_id;
    public String h_username;
    public String h_password;
    public String ch;
    public Long updateTime;

    public UserDb() {
    }

    public UserDb(String sdk_mem_id, String h_username, String h_password, String ch) {
        this.sdk_mem_id = sdk_mem_id;
        this.h_username = h_username;
        this.h_password = h_password;
        this.ch = ch;
    }

    public String getSdk_mem_id() {
        return sdk_mem_id;
    }

    public void setSdk_mem_id(String sdk_mem_id) {
        this.sdk_mem_id = sdk_mem_id;
    }

    public String getH_username() {
        return h_username;
    }

    public void setH_username(String h_username) {
        this.h_username = h_username;
    }

    public String getH_password() {
        return h_password;
    }

    public void setH_password(String h_password) {
        this.h_password = h_password;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public java.lang.Integer get_id() {
        return _id;
    }

    public void set_id(Integer value) {
        this._id = value;
    }

    /**
     * Ascending by updateTime: 100 against 200 gives a negative result, so the older entry sorts
     * first. Both sides need a non-null updateTime, because unboxing null throws
     * NullPointerException.
     */
    @Override
    public int compareTo(UserDb another) {
        return Long.compare(this.getUpdateTime(), another.getUpdateTime());
    }

    @Override
    public String toString() {
        return "UserDb{" +
                "_id=" + _id +
                ", sdk_mem_id='" + sdk_mem_id + '\'' +
                ", h_username='" + h_username + '\'' +
                ", h_password='" + h_password + '\'' +
                ", ch='" + ch + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed _id and updateTime so that null survives the round
        // trip. The Parcel constructor must read in exactly this order, or the fields shift into
        // each other.
        dest.writeValue(this._id);
        dest.writeString(this.sdk_mem_id);
        dest.writeString(this.h_username);
        dest.writeString(this.h_password);
        dest.writeString(this.ch);
        dest.writeValue(this.updateTime);
    }

    protected UserDb(Parcel in) {
        // Reads back in write order. The casts match the types that writeValue stored, and a null
        // written earlier reads back as null.
        this._id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sdk_mem_id = in.readString();
        this.h_username = in.readString();
        this.h_password = in.readString();
        this.ch = in.readString();
        this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild instances, and each one is built through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<UserDb> CREATOR = new Parcelable.Creator<UserDb>() {
        @Override
        public UserDb createFromParcel(Parcel source) {
            return new UserDb(source);
        }

        @Override
        public UserDb[] newArray(int size) {
            return new UserDb[size];
        }
    };
}
