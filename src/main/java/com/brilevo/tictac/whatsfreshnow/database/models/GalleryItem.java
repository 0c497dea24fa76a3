/*
 * Data holder for one gallery image: its id, title, description and the image string that
 * GalleryImageAdapter hands to the image loader. It is parcelled by writeToParcel and rebuilt
 * through CREATOR and the private Parcel constructor, in the same field order.
 */
package com.brilevo.tictac.whatsfreshnow.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of an article's gallery.
 */
public class GalleryItem implements Parcelable {

    private int id;
    private String title;
    private String description;
    private String image;

    public GalleryItem() {
    }

    /**
     * Reads in the order writeToParcel writes: the int id first, then the three strings.
     */
    private GalleryItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Article passes this creator to readTypedList when reading its gallery list, so it must stay
     * public and static.
     */
    public static final Parcelable.Creator<GalleryItem> CREATOR = new Parcelable.Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel in) {
            return new GalleryItem(in);
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
