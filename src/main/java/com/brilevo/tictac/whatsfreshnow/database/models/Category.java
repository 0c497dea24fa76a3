/*
 * Data holder for a news category that also carries how the drawer shows it, an icon resource and
 * a background colour. It is parcelled field by field, and writeToParcel and the private Parcel
 * constructor share one fixed order.
 */
package com.brilevo.tictac.whatsfreshnow.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news category with its drawer colour and icon, and whether the user shows it.
 */
public class Category implements Parcelable {

    private long id;
    private String name;
    private int iconResId;
    private int bgColor;
    private boolean isActive;

    public Category() {
    }

    /**
     * Leaves icon, colour and the active flag at their defaults 0, 0 and false until the setters
     * run.
     */
    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }

    private Category(Parcel in) {
        id = in.readLong();
        name = in.readString();
        iconResId = in.readInt();
        bgColor = in.readInt();
        // The flag travels as an int; 1 reads as active, and any other value reads as inactive.
        isActive = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeInt(iconResId);
        parcel.writeInt(bgColor);
        // Written as 1 or 0 to match the int read in the Parcel constructor.
        parcel.writeInt(isActive ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public and static so the framework can find it by name when rebuilding categories from a
     * Parcel.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * List adapters show a category by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
