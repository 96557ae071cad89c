package com.galsavo.mimi.ui.bean;

/**
 * Pairs a sign flag with two integer image values set together in the constructor. Nothing in this
 * class chooses between the two images; that is left to callers reading isSign.
 */
public class UserSignBean {
    private boolean isSign;
    private int signImage;
    private int unSignImage;

    public UserSignBean(boolean isSign, int signImage, int unSignImage) {
        this.isSign = isSign;
        this.signImage = signImage;
        this.unSignImage = unSignImage;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public int getSignImage() {
        return signImage;
    }

    public void setSignImage(int signImage) {
        this.signImage = signImage;
    }

    public int getUnSignImage() {
        return unSignImage;
    }

    public void setUnSignImage(int unSignImage) {
        this.unSignImage = unSignImage;
    }
}
