/*
 * Holds eight strings for one information entry, filled either by Gson through the JSON keys named
 * in SerializedName or through the setters, and passed between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor must handle the fields in the same order, and
 * CREATOR is how the platform rebuilds instances.
 */
package com.eldabex.etc.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InformationItem implements Parcelable {
    /**
     * Each SerializedName maps a snake_case JSON key onto the field, for example "publish_time" to
     * publishTime; Expose only takes effect when Gson is built to exclude fields without it, and
     * all eight fields carry it.
     */
    @Expose
    @SerializedName("publish_time")
    private String publishTime;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("sub_title")
    private String subTitle;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("release_method")
    private String release_method;

    @Expose
    @SerializedName("link")
    private String link;

    /**
     * Gson and plain callers can use this empty constructor; all eight fields then stay null until
     * set.
     */
    public InformationItem() {
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRelease_method() {
        return release_method;
    }

    public String getSource() {
        return source;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRelease_method(String release_method) {
        this.release_method = release_method;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the strings in a fixed order; a null is written as a null string and read back as
        // null.
        dest.writeString(this.publishTime);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.source);
        dest.writeString(this.release_method);
        dest.writeString(this.link);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading subTitle before title, for
     * instance, would swap those two values.
     */
    protected InformationItem(Parcel in) {
        this.publishTime = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.source = in.readString();
        this.release_method = in.readString();
        this.link = in.readString();
    }

    public static final Creator<InformationItem> CREATOR = new Creator<InformationItem>() {
        @Override
        public InformationItem createFromParcel(Parcel source) {
            return new InformationItem(source);
        }

        @Override
        public InformationItem[] newArray(int size) {
            return new InformationItem[size];
        }
    };
}
