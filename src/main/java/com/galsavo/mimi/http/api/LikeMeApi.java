package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/*
 * 喜欢我的
 * */
public final class LikeMeApi implements IRequestApi {

    /*
     错误 	错误类型 	string
     message 	成功 	string
    code 	状态码 	number
    result 	返回参数 	object   user_id,nick_name,sex,age,avatar,city,on_count,memberInfo
     */
    private String list_rows;
    /**
     * page is an int, so it defaults to 0 when it is not set.
     */
    private int page;

    /**
     * list_rows is a String while page is an int, and both are sent under their field names.
     */
    public LikeMeApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public LikeMeApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "user/fans";
    }

}
