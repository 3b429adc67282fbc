/*
 * Internship entry that Android can write into a Parcel, so it can travel between screens inside
 * an Intent. writeToParcel writes the seven fields in a fixed order, and the protected
 * constructor, reached through CREATOR, reads them back in the same order. The two orders must
 * stay identical, or values land in the wrong fields. The Parcel constructor is the only one
 * declared.
 */
package com.ml.qingmu.personal.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实习经历，作为 Intent extra 在界面间传递
 */
public class InternshipsBean implements Parcelable {

    private int id;
    private String company;
    private String position;
    /** 开始时间（毫秒） */
    private long beginTime;
    /** 结束时间（毫秒），0 表示至今 */
    private long endTime;
    private String jobContent;
    private String jobPerformance;

    /**
     * Reads int, string, string, long, long, string, string, matching writeToParcel; a new field
     * must be added at the same position in both methods.
     */
    protected InternshipsBean(Parcel in) {
        id = in.readInt();
        company = in.readString();
        position = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        jobContent = in.readString();
        jobPerformance = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances; newArray
     * supplies typed arrays when a list of them is unparceled.
     */
    public static final Creator<InternshipsBean> CREATOR = new Creator<InternshipsBean>() {
        @Override
        public InternshipsBean createFromParcel(Parcel in) {
            return new InternshipsBean(in);
        }

        @Override
        public InternshipsBean[] newArray(int size) {
            return new InternshipsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(company);
        dest.writeString(position);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(jobContent);
        dest.writeString(jobPerformance);
    }

    public int getId() {
        return id;
    }

    public String getCompany() {
        return company;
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

    public String getJobContent() {
        return jobContent;
    }

    public String getJobPerformance() {
        return jobPerformance;
    }
}
