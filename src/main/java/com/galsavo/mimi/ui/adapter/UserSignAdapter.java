/*
 * Binds one sign-in slot per bean, showing the bean's own signed or unsigned image resource.
 */
package com.galsavo.mimi.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.UserSignBean;

import java.util.List;

public class UserSignAdapter extends BaseQuickAdapter<UserSignBean, BaseViewHolder> {
    public UserSignAdapter(List<UserSignBean> data) {
        super(R.layout.item_user_sign, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserSignBean model) {
        // Both images come from the bean, so this adapter holds no icon mapping of its own.
        if (model.isSign()) {
            holder.setImageResource(R.id.user_sign_iv,model.getSignImage());
        } else {
            holder.setImageResource(R.id.user_sign_iv,model.getUnSignImage());
        }
    }
}
