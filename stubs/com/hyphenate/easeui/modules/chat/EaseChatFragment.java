/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), as the project's fork of it behaves;
 * the served kit can't run here. A one-to-one chat: the conversation named by the arguments
 * "conversationId" (and "chatType") in an EaseChatLayout built in code. Received messages of the
 * conversation show at once and count as read while the screen is up. A taken or picked picture
 * (request codes 2 and 3) is posted on MessageLiveEventCode.MESSAGE_NEW for the app to send. */
package com.hyphenate.easeui.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.model.MessageLiveEventCode;
import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.hyphenate.easeui.utils.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.List;

public class EaseChatFragment extends Fragment {

    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_LOCAL = 3;

    protected Context mContext;
    protected EaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType = 1;
    /** Where the camera puts the picture it takes. */
    protected File cameraFile;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (conversationId != null && conversationId.equals(message.conversationId())) {
                    if (isResumed()) {
                        markRead();
                    }
                    if (chatLayout != null) {
                        chatLayout.getChatMessageListLayout().refreshToLatest();
                    }
                    return;
                }
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            chatType = args.getInt("chatType", 1);
        }
        chatLayout = new EaseChatLayout(inflater.getContext());
        chatLayout.getChatMessageListLayout().init(conversationId, this::onUserAvatarClick);
        chatLayout.getChatInputMenu().init(conversationId, this::onChatExtendMenuItemClick);
        registerDefaultExtendMenu();
        return chatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        initData();
    }

    /** Shows the conversation; subclasses set up their parts after calling this. */
    public void initData() {
        markRead();
        chatLayout.getChatMessageListLayout().refreshToLatest();
    }

    @Override
    public void onResume() {
        super.onResume();
        markRead();
        chatLayout.getChatMessageListLayout().refreshToLatest();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        chatLayout.getChatInputMenu().release();
        super.onDestroyView();
    }

    /** Takes a picture with the camera into cameraFile (request code 2). */
    protected void selectPicFromCamera() {
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        //noinspection ResultOfMethodCallIgnored
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(getContext(), cameraFile)), REQUEST_CODE_CAMERA);
    }

    /** Picks a picture from the gallery (request code 3). */
    protected void selectPicFromLocal() {
        EaseCompat.openImage(this, REQUEST_CODE_LOCAL);
    }

    /** Videos can't be sent in this app (the app sends text, voice and pictures only). */
    protected void selectVideoFromLocal() {
        unsupported();
    }

    /** Files can't be sent in this app. */
    protected void selectFileFromLocal() {
        unsupported();
    }

    /** Locations can't be sent in this app (no map). */
    protected void startMapLocation(int requestCode) {
        unsupported();
    }

    /** The kit's own extra items: take a picture, pick a picture. */
    public void onChatExtendMenuItemClick(View view, int itemId) {
        if (itemId != 0 && itemId == resourceId("extend_item_take_picture", "id")) {
            selectPicFromCamera();
        } else if (itemId != 0 && itemId == resourceId("extend_item_picture", "id")) {
            selectPicFromLocal();
        }
    }

    /** A tap on a message's avatar; the kit itself does nothing with it. */
    public void onUserAvatarClick(String username) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri picture = null;
        if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists()) {
            picture = Uri.fromFile(cameraFile);
        } else if (requestCode == REQUEST_CODE_LOCAL && data != null) {
            picture = data.getData();
        }
        if (picture != null) {
            LiveEventBus.get(MessageLiveEventCode.MESSAGE_NEW)
                    .post(new MessageTypeInfo(MessageLiveEventCode.IMAGE_EVENT, "", picture, 0, conversationId));
        }
    }

    private void registerDefaultExtendMenu() {
        int takePicture = resourceId("extend_item_take_picture", "id");
        int picture = resourceId("extend_item_picture", "id");
        if (takePicture != 0) {
            chatLayout.getChatInputMenu().getChatExtendMenu().registerMenuItem("拍照", android.R.drawable.ic_menu_camera, takePicture);
        }
        if (picture != 0) {
            chatLayout.getChatInputMenu().getChatExtendMenu().registerMenuItem("相册", android.R.drawable.ic_menu_gallery, picture);
        }
    }

    /** An id of the app's resources by name (the kit's ids live in the app's R), 0 if none. */
    private int resourceId(String name, String type) {
        Context context = getContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private void markRead() {
        EMConversation conversation = conversationId == null ? null : EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    private void unsupported() {
        Toast.makeText(getContext(), "暂不支持该功能", Toast.LENGTH_SHORT).show();
    }
}
