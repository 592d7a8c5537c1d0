/*
 * Holds the server's answer to a version check, with a getter and setter per field. UpdateUtil
 * reads it to decide whether to offer an update, to title the dialog and to fetch the APK.
 */
package com.neusoft.si.function.update.data;

/** 版本更新信息: update says whether a newer version exists; url is the APK's absolute URL */
public class UpdateInfo {

    /**
     * Must be true for an offer; UpdateUtil also requires versionCode above the installed one.
     */
    private boolean update;
    private int versionCode;
    private String versionName;
    private String notes;
    /**
     * Given straight to OkHttp's request builder, so it must be a complete http or https URL.
     */
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
