/*
 * Fetches content from common/get_articles, chosen by the type parameter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取文章内容
 */
public class ArticlesApi implements IRequestApi {
    private String type;

    @Override
    public String getApi() {
        return "common/get_articles";
    }

    public ArticlesApi setType(String type) {
        this.type = type;
        return this;
    }
}
