/*
 * A plain mutable holder that pairs a remote avatar URL with the path and file name of its local
 * copy. The caller sets all three fields; none is derived from another.
 */
package com.galsavo.mimi.ui.bean;

/**
 * An avatar cached on the device: its online URL, the local file and that file's name.
 */
public class HeadInfoBean {

    private String onlineUrl;
    /**
     * localUrl is the file's location while localName is only its name, so both must be updated
     * together when the file is renamed.
     */
    private String localUrl;
    private String localName;

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
