package com.galsavo.mimi.ui.bean;

/**
 * Groups three strings for one video: a local file path, a full URL and a plain URL. The
 * constructor sets all three and each setter can replace one independently. Nothing here checks
 * that they point to the same video.
 */
public class PersonVideoBean{
    private String filePath;
    private String videoFullUrl;
    private String videoUrl;

    public PersonVideoBean(String filePath, String videoFullUrl, String videoUrl) {
        this.filePath = filePath;
        this.videoFullUrl = videoFullUrl;
        this.videoUrl = videoUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVideoFullUrl() {
        return videoFullUrl;
    }

    public void setVideoFullUrl(String videoFullUrl) {
        this.videoFullUrl = videoFullUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
