/*
 * Plain data holder with a getter and a setter per field and no checks or defaults.
 */
package com.galsavo.mimi.easeutil;

/**
 * A gift to animate, posted on "send_msg_svga": the animation (SVGA) or image URL, the sender's
 * chat account, and the gift's name and count.
 */
public class GiftSvgaBean {
    /**
     * Either an animation file or a still image URL; the field itself does not record which of the
     * two it is.
     */
    private String svgaUrl;
    private String easeMob;
    private String giftName;
    /**
     * The count is kept as text, exactly as posted, and is never parsed here.
     */
    private String giftNum;

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public String getEaseMob() {
        return easeMob;
    }

    public void setEaseMob(String easeMob) {
        this.easeMob = easeMob;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }
}
