/*
 * Project entry that Android can write into a Parcel, so it can pass between screens inside an
 * Intent. writeToParcel writes id, name, position, begin time, end time, description and
 * performance in that order. The protected Parcel constructor, reached through CREATOR, reads them
 * back in the same order. A new field must go at the same position in both methods, or the fields
 * after it are read into the wrong slots.
 */
package com.ml.qingmu.personal.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目经历，作为 Intent extra 在界面间传递
 */
public class ProjectsBean implements Parcelable {

    /**
     * CompanyPageModel has a nested class with the same simple name, so check the import when
     * using either one.
     */
    private int id;
    private String name;
    /** 担任角色 */
    private String position;
    /** 开始时间（毫秒） */
    private long beginTime;
    /** 结束时间（毫秒），0 表示至今 */
    private long endTime;
    private String description;
    private String performance;

    /**
     * The only constructor; being protected, it is reached through CREATOR or a subclass.
     */
    protected ProjectsBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        position = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        description = in.readString();
        performance = in.readString();
    }

    /**
     * The Parcelable contract needs this public static CREATOR field to rebuild objects and arrays
     * from a Parcel.
     */
    public static final Creator<ProjectsBean> CREATOR = new Creator<ProjectsBean>() {
        @Override
        public ProjectsBean createFromParcel(Parcel in) {
            return new ProjectsBean(in);
        }

        @Override
        public ProjectsBean[] newArray(int size) {
            return new ProjectsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(position);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(description);
        dest.writeString(performance);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDescription() {
        return description;
    }

    public String getPerformance() {
        return performance;
    }
}
