package com.galsavo.mimi.http.api;

import com.galsavo.mimi.ui.bean.PayTypeBean;

/**
 * 支付方式列表：同 {@link PayTypeApi}（payment/paytype_list），回复为 List&lt;Bean&gt;。
 */
public final class PayTypeListApi extends PayTypeApi {

    /** 与 {@link PayTypeBean} 同一份支付方式数据 */
    public static class Bean extends PayTypeBean {
    }
}
