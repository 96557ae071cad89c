/*
 * Request with no parameters on the "common/user_agreement" path.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class UserAgreementApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/user_agreement";
    }
}
