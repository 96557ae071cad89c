/*
 * Shows a bottom-docked, full-width list of voice room members, built from the list, user id and
 * type passed to the constructor. Tapping a member's invite control passes that member's user id
 * to the VoiceRoomOnlineListener, shows a confirmation toast and closes the dialog.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.adapter.VoiceRoomOnlineAdapter;
import com.galsavo.mimi.ui.bean.VoiceRoomMemberBean;

import java.util.List;

public class VoiceRoomOnlineDialog extends Dialog {
    private RecyclerView voice_room_online_rv;
    private Context context;
    private List<VoiceRoomMemberBean> mList;
    private String userId;
    private int type = 1;
    private VoiceRoomOnlineAdapter voiceRoomOnlineAdapter;
    private VoiceRoomOnlineListener voiceRoomOnlineListener;

    public VoiceRoomOnlineDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context, member list, userId and type that onCreate hands
     * to the list and its adapter; with the other constructors, type keeps its default of 1.
     */
    public VoiceRoomOnlineDialog(@NonNull Context context, int themeResId, List<VoiceRoomMemberBean> mList, String userId, int type) {
        super(context, themeResId);
        this.context = context;
        this.mList = mList;
        this.userId = userId;
        this.type = type;
    }

    protected VoiceRoomOnlineDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setVoiceRoomOnlineListener(VoiceRoomOnlineListener voiceRoomOnlineListener) {
        this.voiceRoomOnlineListener = voiceRoomOnlineListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_room_online);
        voice_room_online_rv = findViewById(R.id.voice_room_online_rv);
        voice_room_online_rv.setLayoutManager(new LinearLayoutManager(context));
        voiceRoomOnlineAdapter = new VoiceRoomOnlineAdapter(mList, userId, type);
        voiceRoomOnlineAdapter.openLoadAnimation();
        voice_room_online_rv.setAdapter(voiceRoomOnlineAdapter);
        // Child clicks are dispatched by view id. Only the invite control is handled, and any
        // other child click does nothing.
        voiceRoomOnlineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.voice_room_online_invite:
                        // The member is read from the adapter's current data at the clicked
                        // position. The listener is called before the toast and dismiss, so a
                        // listener must be set before the dialog is shown.
                        VoiceRoomMemberBean bean = (VoiceRoomMemberBean) adapter.getData().get(position);
                        voiceRoomOnlineListener.invite(bean.getUserId());
                        ToastUtils.show("抱ta上麦邀请发送成功");
                        dismiss();
                        break;
                }
            }
        });
        // Window settings are applied after setContentView: cancelable by back or by an outside
        // touch, the shared dialog animation, full width and bottom gravity.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    /**
     * Receives the user id of the member to invite.
     */
    public interface VoiceRoomOnlineListener {
        void invite(String userId);
    }
}
