/*
 * Parcelable bundle for a pending publish request: a type flag, request parameters and, when
 * given, the selected local media, so it can be passed between Android components inside a Parcel.
 */
package com.drararel.www.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import java.util.Map;

public class PublishInfo implements Parcelable {
    public int publishType;//是否是投稿
    public Map<String, String> params;//请求的参数
    public List<LocalMedia> selectList;//投稿的媒体
    public PublishInfo(int publishType, Map<String, String> params, List<LocalMedia> selectList) {
        this.publishType = publishType;
        this.params = params;
        this.selectList = selectList;
    }

    /**
     * Leaves selectList null; writeTypedList then writes a null marker and createTypedArrayList
     * reads it back as null.
     */
    public PublishInfo(int publishType, Map<String, String> params) {
        this.publishType = publishType;
        this.params = params;
    }

    /**
     * Reads in the same order writeToParcel writes: int, typed media list, then map; changing one
     * order without the other corrupts the read. The map always comes back as a HashMap, whatever
     * Map type was written.
     */
    protected PublishInfo(Parcel in) {
        publishType = in.readInt();
        selectList = in.createTypedArrayList(LocalMedia.CREATOR);
        params = in.readHashMap(String.class.getClassLoader());
    }

    public static final Creator<PublishInfo> CREATOR = new Creator<PublishInfo>() {
        @Override
        public PublishInfo createFromParcel(Parcel in) {
            return new PublishInfo(in);
        }

        @Override
        public PublishInfo[] newArray(int size) {
            return new PublishInfo[0];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(publishType);
        parcel.writeTypedList(selectList);
        parcel.writeMap(params);
    }
}
