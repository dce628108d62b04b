/*
 * Holds the data object of a version-check response, which Gson fills by matching field names. The
 * text fields are content and remark, the file is described by fileUrl, fileSize and md5, and
 * updateType is an int. Being Serializable, it can be put in an Intent or a Bundle.
 */
package com.torderel.hebaodan.network.response.model;

import java.io.Serializable;

public class VersionCheckModel implements Serializable {
    private String content;
    private String fileSize;
    private String fileUrl;
    private String md5;
    private String remark;
    /**
     * Read as a plain int and defaults to 0 when the key is absent; no particular values are
     * interpreted anywhere here.
     */
    private int updateType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public String toString() {
        // Lists every field, for use in logs.
        return "VersionCheckModel{updateType=" + updateType + ", remark='" + remark + "', content='" + content
                + "', fileUrl='" + fileUrl + "', fileSize='" + fileSize + "', md5='" + md5 + "'}";
    }
}
