/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), as the project's fork of it behaves;
 * the served kit can't run here. The chat input, built in code: a text field with voice, "+" and send
 * buttons, a row of picture / call / gift buttons (they go to the app's IChatInputMenuListener) and
 * the extra menu the "+" opens. As in the fork, nothing is sent from here: a text, a finished
 * recording or (from EaseChatFragment) a picture is posted on MessageLiveEventCode.MESSAGE_NEW as a
 * MessageTypeInfo, and the app sends it; recording without the microphone permission posts
 * MessageLiveEventCode.RECORD_PERMISSION instead. */
package com.hyphenate.easeui.modules.chat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatInputMenuListener;
import com.hyphenate.easeui.modules.chat.model.MessageLiveEventCode;
import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.io.IOException;

public class EaseChatInputMenu extends LinearLayout {

    private final EditText editText;
    private final TextView voiceButton;
    private final EaseChatExtendMenu extendMenu;
    private IChatInputMenuListener inputMenuListener;
    private String toChatUserName;
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout inputLine = new LinearLayout(context);
        inputLine.setOrientation(HORIZONTAL);
        inputLine.setGravity(Gravity.CENTER_VERTICAL);
        inputLine.setPadding(dp(8), dp(6), dp(8), dp(6));
        addView(inputLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        voiceButton = button(context, "语音");
        voiceButton.setOnClickListener(view -> toggleRecording());
        inputLine.addView(voiceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setHint("发消息...");
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setMaxLines(4);
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        editParams.leftMargin = dp(6);
        editParams.rightMargin = dp(6);
        inputLine.addView(editText, editParams);

        TextView moreButton = button(context, "+");
        inputLine.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView sendButton = button(context, "发送");
        sendButton.setOnClickListener(view -> sendText());
        LayoutParams sendParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sendParams.leftMargin = dp(6);
        inputLine.addView(sendButton, sendParams);

        LinearLayout actionLine = new LinearLayout(context);
        actionLine.setOrientation(HORIZONTAL);
        actionLine.setPadding(dp(8), 0, dp(8), dp(6));
        addView(actionLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        actionLine.addView(action(context, "图片", () -> inputMenuListener.onPicture()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionLine.addView(action(context, "通话", () -> inputMenuListener.onCall()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionLine.addView(action(context, "礼物", () -> inputMenuListener.onGift()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreButton.setOnClickListener(view -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    /** The fork's buttons for picture, call and gift report here. */
    public void setiChatInputMenuListener(IChatInputMenuListener listener) {
        this.inputMenuListener = listener;
    }

    public IChatExtendMenu getChatExtendMenu() {
        return extendMenu;
    }

    /** The recipient named in what the input posts; taps on extra items go to the listener. */
    void init(String toChatUserName, EaseChatExtendMenu.OnItemClickListener extendMenuListener) {
        this.toChatUserName = toChatUserName;
        extendMenu.setOnItemClickListener(extendMenuListener);
    }

    /** Stops a recording still running (it is thrown away). */
    void release() {
        if (recorder != null) {
            stopRecorder();
            if (voiceFile != null) {
                //noinspection ResultOfMethodCallIgnored
                voiceFile.delete();
            }
        }
    }

    private void sendText() {
        String content = editText.getText().toString();
        LiveEventBus.get(MessageLiveEventCode.MESSAGE_NEW)
                .post(new MessageTypeInfo(MessageLiveEventCode.TEXT_EVENT, content, null, 0, toChatUserName));
        if (!content.trim().isEmpty()) {
            editText.setText("");
        }
    }

    private void toggleRecording() {
        if (recorder == null) {
            startRecording();
        } else {
            finishRecording();
        }
    }

    private void startRecording() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            LiveEventBus.get(MessageLiveEventCode.RECORD_PERMISSION).post("");
            return;
        }
        File folder = new File(getContext().getFilesDir(), "hyphenate" + File.separator + "voice");
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        voiceFile = new File(folder, EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".amr");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(voiceFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("EaseChatInputMenu", "can't record", e);
            mediaRecorder.release();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        recorder = mediaRecorder;
        recordStart = SystemClock.elapsedRealtime();
        voiceButton.setText("发送语音");
    }

    private void finishRecording() {
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        stopRecorder();
        if (seconds < 1) {
            //noinspection ResultOfMethodCallIgnored
            voiceFile.delete();
            Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        LiveEventBus.get(MessageLiveEventCode.MESSAGE_NEW)
                .post(new MessageTypeInfo(MessageLiveEventCode.VOICE_EVENT, "", Uri.fromFile(voiceFile), seconds, toChatUserName));
    }

    private void stopRecorder() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e("EaseChatInputMenu", "recording stopped badly", e);
        }
        recorder.release();
        recorder = null;
        voiceButton.setText("语音");
    }

    private TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(40));
        button.setPadding(dp(10), dp(6), dp(10), dp(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(dp(4));
        button.setBackground(background);
        return button;
    }

    private TextView action(Context context, String text, Runnable onTap) {
        TextView action = new TextView(context);
        action.setText(text);
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        action.setTextColor(Color.parseColor("#666666"));
        action.setGravity(Gravity.CENTER);
        action.setPadding(0, dp(6), 0, dp(6));
        action.setOnClickListener(view -> {
            if (inputMenuListener != null) {
                onTap.run();
            }
        });
        return action;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
