package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * Holds six string fields with plain accessors and no validation, and is Serializable so a whole
 * record can go through Java serialization. No serialVersionUID is declared, so adding or removing
 * fields stops earlier serialized instances from being read.
 */
public class Remark implements Serializable {
    private String apk_no;
    private String apk_file;
    /**
     * schedule and unread are kept as text, so numeric use such as comparing an unread count with
     * zero needs parsing first.
     */
    private String schedule;//进度
    private String unread;//未读
    private String ol_remark;
    private String ol_time;

    public String getApk_no() {
        return apk_no;
    }

    public void setApk_no(String apk_no) {
        this.apk_no = apk_no;
    }

    public String getApk_file() {
        return apk_file;
    }

    public void setApk_file(String apk_file) {
        this.apk_file = apk_file;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getOl_remark() {
        return ol_remark;
    }

    public void setOl_remark(String ol_remark) {
        this.ol_remark = ol_remark;
    }

    public String getOl_time() {
        return ol_time;
    }

    public void setOl_time(String ol_time) {
        this.ol_time = ol_time;
    }
}
