/*
 * Queries level rules at user/get_level_rule. The single type parameter selects which of three
 * reply shapes comes back, as listed in the note above getApi, so the caller reads the reply to
 * match the type it sent.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *获取/修改 用户等级接口
 * */
public final class LevelApi implements IRequestApi {

    private String type; //	类型 1获取全部等级(消费/收益) 2获取当前消费数值/财富数值 3获取当前等级

    public LevelApi setType(String type) {
        this.type = type;
        return this;
    }

    /*
r_type=1: consumption_levels(状态1加载/2不加载).consumption_levels/income_levels(id(数值),level(等级),user_level(图片)),


r_type=2: user_exp(经验值),levels(图片),level_explain(图片)
r_type=3:level(等级),user_level_max(图标)level_explain(图片)
     */
    @Override
    public String getApi() {
        return "user/get_level_rule";
    }
}
