package com.galsavo.mimi.ui.bean;

/**
 * Holds one version string, exactly as it is set.
 */
public class NewVersionBean {
    private String newversion;

    public String getNewversion() {
        return newversion;
    }

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }
}
