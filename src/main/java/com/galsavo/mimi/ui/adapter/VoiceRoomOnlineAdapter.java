/*
 * Lists the members currently in a voice room, each with a nickname, a circle-cropped avatar, a
 * real-person badge and an invite button. The invite button's visibility depends on the
 * constructor's type and userId together with the logged-in id from SpConfigUtils. Taps on the
 * invite button are reported through the adapter's child-click callback.
 */
package com.galsavo.mimi.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.bean.VoiceRoomMemberBean;

import java.util.List;

public class VoiceRoomOnlineAdapter extends BaseQuickAdapter<VoiceRoomMemberBean, BaseViewHolder> {
    private String userId;
    /**
     * With type 2, the invite button is hidden on every row, whatever the ids are.
     */
    private int type; //2 时隐藏邀请按钮

    public VoiceRoomOnlineAdapter(List<VoiceRoomMemberBean> data,String userId,int type) {
        super(R.layout.item_voice_room_online, data);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceRoomMemberBean item) {
        if(item==null){
            return;
        }
        helper.setText(R.id.voice_room_user_name,item.getNickname());

        // Each branch sets the invite button's visibility explicitly, so a recycled row never
        // keeps a visible button from an earlier binding.
        if(type==2){
            //直接隐藏
            helper.getView(R.id.voice_room_online_invite).setVisibility(View.GONE);
        }else {
            // The current user's id is turned into a String with + "" so it compares with the
            // String ids. The button shows only when the adapter was created with the current
            // user's id and the row belongs to someone else. With any other userId, every row
            // hides it.
            if (userId.equals(SpConfigUtils.getUserId() + "")) {
                //传入的 userId 是当前用户
                if (item.getUserId().equals(SpConfigUtils.getUserId() + "")){
                    //自己
                    helper.getView(R.id.voice_room_online_invite).setVisibility(View.GONE);
                }else {
                    //非自己
                    helper.getView(R.id.voice_room_online_invite).setVisibility(View.VISIBLE);
                }
            } else {
                //其他情况全部隐藏
                helper.getView(R.id.voice_room_online_invite).setVisibility(View.GONE);
            }
        }


        // The badge is chosen by comparing the flag with the string "1"; every other value gets
        // the unverified icon.
        if (item.getRealPerson().equals("1")) {
            helper.setImageResource(R.id.voice_room_user_auth, R.mipmap.ic_immortal);
        } else {
            helper.setImageResource(R.id.voice_room_user_auth, R.mipmap.ic_immortal_n);
        }
        GlideApp.with(mContext).load(item.getAvatar()).circleCrop().into((ImageView) helper.getView(R.id.voice_room_user_icon));

        // Registers the invite view for child clicks, so the host's OnItemChildClickListener gets
        // taps on it even when the button is hidden.
        helper.addOnClickListener(R.id.voice_room_online_invite);
    }
}
