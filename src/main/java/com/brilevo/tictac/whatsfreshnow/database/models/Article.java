/*
 * Plain data holder for a feed article with getters and setters, which writes itself to a Parcel
 * and is rebuilt from one by CREATOR through the private Parcel constructor. A Parcel holds no
 * field names, so both sides must handle the fields in the same order and with the same types.
 * Adding a field means adding it at the same position in writeToParcel and in the Parcel
 * constructor.
 */
package com.brilevo.tictac.whatsfreshnow.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * One news item of the feed, with its gallery items. It travels between fragments as a Parcelable.
 */
public class Article implements Parcelable {

    private String title;
    private String description;
    private String text;
    private String link;
    private String guid;
    private Date pubDate;
    private long category;
    private String imageMain;
    private String imageFull;
    private long engagementRate;
    private String video;
    private String sequel;
    /**
     * Created at declaration, so a new article and one read from a Parcel both have a list to
     * fill.
     */
    private ArrayList<GalleryItem> galleries = new ArrayList<GalleryItem>();

    public Article() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; one mismatch shifts every
     * later read.
     */
    private Article(Parcel in) {
        title = in.readString();
        description = in.readString();
        text = in.readString();
        link = in.readString();
        guid = in.readString();
        // Date is not Parcelable, so it travels through Java serialization; a null date is written
        // as null and read back as null.
        pubDate = (Date) in.readSerializable();
        category = in.readLong();
        imageMain = in.readString();
        imageFull = in.readString();
        engagementRate = in.readLong();
        video = in.readString();
        sequel = in.readString();
        // Fills the list created at the field's declaration, building each element with
        // GalleryItem.CREATOR.
        in.readTypedList(galleries, GalleryItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(text);
        parcel.writeString(link);
        parcel.writeString(guid);
        parcel.writeSerializable(pubDate);
        parcel.writeLong(category);
        parcel.writeString(imageMain);
        parcel.writeString(imageFull);
        parcel.writeLong(engagementRate);
        parcel.writeString(video);
        parcel.writeString(sequel);
        // Each gallery item is written by its own writeToParcel, matching the readTypedList call
        // on the reading side.
        parcel.writeTypedList(galleries);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract: the framework looks up this public static field by name
     * to rebuild articles and arrays of them.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public String getImageMain() {
        return imageMain;
    }

    public void setImageMain(String imageMain) {
        this.imageMain = imageMain;
    }

    public String getImageFull() {
        return imageFull;
    }

    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }

    public void setEngagementRate(long engagementRate) {
        this.engagementRate = engagementRate;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSequel() {
        return sequel;
    }

    public void setSequel(String sequel) {
        this.sequel = sequel;
    }

    /**
     * Never null: an article without a gallery has an empty list.
     */
    public ArrayList<GalleryItem> getGalleries() {
        return galleries;
    }

    /**
     * Replaces the list reference itself, so callers keep getGalleries non-null by never passing
     * null here.
     */
    public void setGalleries(ArrayList<GalleryItem> galleries) {
        this.galleries = galleries;
    }
}
