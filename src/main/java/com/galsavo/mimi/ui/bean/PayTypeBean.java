/*
 * Describes one payment channel, plus a selection flag that the UI toggles.
 */
package com.galsavo.mimi.ui.bean;

/**
 * One payment channel of payment/paytype_list: shown name, icon url and the key sent as the
 * order's type (alipay_app, wechat_pfb, wechat_app ...).
 */
public class PayTypeBean {
    private String name;
    private String img;
    private String type;
    /**
     * False after parsing unless the reply sends it. A list marks the chosen channel through
     * setSelect.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
