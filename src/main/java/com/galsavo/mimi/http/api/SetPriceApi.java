/*
 * Request on "userattr/person_set_attr" carrying a type and a price, both kept as text.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class SetPriceApi implements IRequestApi {

    /**
     * 类型
     */
    private String type;
    /**
     * 价格
     */
    private String price;

    /**
     * Returns this, so setPrice and setType can be chained in either order.
     */
    public SetPriceApi setPrice(String price) {
        this.price = price;
        return this;
    }

    public SetPriceApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "userattr/person_set_attr";
    }
}
