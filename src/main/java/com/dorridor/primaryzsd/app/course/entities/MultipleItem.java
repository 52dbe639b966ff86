/*
 * One entry in the photo lists: a view type that the multi-type adapters read through getItemType,
 * plus a file path. It is Parcelable so entries can be put in a Bundle or Intent.
 */
package com.dorridor.primaryzsd.app.course.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity, Parcelable {

    public static final int IMG_DEFAULT = 0;//完全没有图片，显示的布局
    public static final int IMG_NORMAL = 1;//正常拍照完成，显示的布局
    public static final int IMG_UPLOAD = 2;//显示需要上传图片时的布局

    public static final Creator<MultipleItem> CREATOR = new Creator<MultipleItem>() {
        @Override
        public MultipleItem createFromParcel(Parcel in) {
            return new MultipleItem(in);
        }

        @Override
        public MultipleItem[] newArray(int size) {
            return new MultipleItem[size];
        }
    };

    private int itemType;
    private String path;

    /**
     * Reads itemType then path, the same order writeToParcel writes them; changing one order
     * without the other mixes up the values.
     */
    protected MultipleItem(Parcel in) {
        itemType = in.readInt();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MultipleItem(int itemType, String content) {
        this.itemType = itemType;
        this.path = content;
    }

    /**
     * Defaults to IMG_NORMAL, the row kind that loads the path as an image.
     */
    public MultipleItem(String content) {
        this.itemType = MultipleItem.IMG_NORMAL;
        this.path = content;
    }

    /**
     * Leaves itemType 0, which is IMG_DEFAULT, and path null.
     */
    public MultipleItem() {
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
