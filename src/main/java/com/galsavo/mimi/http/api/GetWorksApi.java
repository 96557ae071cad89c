package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取作品列表
 * */
public class GetWorksApi implements IRequestApi {
  /*
  错误 	错误类型 	object

message 	成功 	string
code 	状态码 	number
   */
  @Override
  public String getApi() {
    // This request has no parameters.
    return "common/get_works";
  }
}
