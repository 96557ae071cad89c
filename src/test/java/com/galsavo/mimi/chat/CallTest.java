/*
 * Tests voice and video calls end to end. The app runs against the ServerRule backend, and a
 * scripted second party, Peer 小红, makes API reports, sends chat commands and texts, and joins or
 * leaves channels. A typical test calls signedIn first, then places a call with callRed or
 * receives one with redCalls. It may have 小红 answer with redAnswers, then checks the call records
 * in CallApi.state, balances, toasts and the commands 小红 received. The fields me, red and home
 * belong to one test. The teardown resets every static and system setting a test may change: the
 * RTC engine, the overlay permission, the service property and SelfCallStatus.
 * Screens.closeFinished clears a finished call screen before the next call in the same test.
 */
package com.galsavo.mimi.chat;

import static com.galsavo.mimi.chat.ChatListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.easeutil.SelfCallStatus;
import com.galsavo.mimi.socket.VoiceCallService;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.VideoMatchInfoActivity;
import com.galsavo.mimi.ui.activity.VideoMatchListActivity;
import com.galsavo.mimi.ui.activity.VoiceCallActivity;
import com.galsavo.mimi.ui.activity.VoiceCallInviteActivity;
import com.galsavo.mimi.ui.activity.VoiceMatchActivity;
import com.galsavo.mimi.ui.dialog.ShowCallTypeDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import backend.CallApi;
import backend.Store;
import io.agora.rtc2.RtcEngine;

/** Voice and video calls: from a chat, incoming, in call, the float window, matching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CallTest {

    /**
     * A new backend for every test, so call records and balances start empty.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private Store.User me;
    private Peer red;
    private HomeActivity home;

    @After
    public void leaveNothingBehind() {
        // Statics and process-wide settings survive between tests in one process, so each is reset
        // here.
        Screens.closeAll();
        RtcEngine.destroy();
        Peer.leaveNothingBehind();
        ShadowSettings.setCanDrawOverlays(false);
        // Only the float-window test sets this property; clearing it keeps real service binding
        // out of the other tests.
        System.clearProperty("robolectric.bindRealServices");
        // 1 is the status the service test expects when no call is running.
        SelfCallStatus.SELF_CALL_STATUS = 1;
    }

    /** Me (who pays for calls) with diamonds, 小红 online, and Home with the chat client logged in. */
    private void signedIn(long diamonds) throws Exception {
        me = server.signIn("阿杰");
        me.credit(diamonds);
        red = new Peer(server.backend(), "小红", 1);
        home = ChatListTest.chatTab();
        // Both permissions are granted up front so the call screens don't stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** The next screen of that class the app started (others it started are passed over). */
    private static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        ServerRule.await(() -> {
            Intent next;
            // Every intent read from the queue is consumed, so other started screens skipped here
            // can't be found by a later call.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Calls 小红 from the chat (voice or video); answers the call screen. */
    private VoiceCallActivity callRed(boolean video) throws Exception {
        // Opens the chat with 小红 the way the chat list does, keyed by her chat-client user name
        // with chatType 1.
        Intent intent = new Intent(home, ChatActivity.class).putExtra("conversationId", red.user.easemobUser).putExtra("chatType", 1);
        ChatActivity chat = Screens.open(ChatActivity.class, intent);
        red.poll();
        // The call entry is found and tapped by its visible label, which opens the call type
        // choice.
        ServerRule.tap(chat, "通话");
        Dialog types = ServerRule.shown(ShowCallTypeDialog.class);
        types.findViewById(video ? R.id.show_call_type_video : R.id.show_call_type_voice).performClick();
        return Screens.open(VoiceCallActivity.class, started(VoiceCallActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 小红's app answering my call: the connect report, then her joining my channel. */
    private void redAnswers(boolean video) throws Exception {
        // The connect report names my unique_id as the streamid, which is also the channel name my
        // call screen joins; the key rocess_node is sent exactly as written.
        red.api("message/complete_process_voice", "from_user_id", String.valueOf(me.id), "to_user_id", String.valueOf(red.user.id),
                "rocess_node", "connect", "streamid", String.valueOf(me.info().get("unique_id")), "voice_id", "0", "total_time", "0",
                "type", video ? "video" : "voice");
        // Joining my channel is what the call screen sees as the peer connecting.
        red.join(String.valueOf(me.info().get("unique_id")), video);
    }

    /** 小红 calling me as her app does: the launch report, the invite command, her joining her channel. */
    private String redCalls(String type) throws Exception {
        // For calls 小红 starts, the channel is named after her own unique id.
        String channel = String.valueOf(red.uniqueId());
        red.api("message/complete_process_voice", "from_user_id", String.valueOf(red.user.id), "to_user_id", String.valueOf(me.id),
                "rocess_node", "launch", "streamid", red.user.id + "1700000000", "voice_id", "0", "total_time", "0", "type", type);
        JsonObject bean = new JsonObject();
        // callType 2 marks a video call and 1 a voice call, as the match test checks on the app's
        // own CallBean.
        bean.addProperty("callType", "video".equals(type) ? 2 : 1);
        bean.addProperty("callUserType", 1);
        bean.addProperty("callUser", "publisher");
        bean.addProperty("userName", "小红");
        bean.addProperty("userIcon", "");
        bean.addProperty("hxName", red.user.easemobUser);
        bean.addProperty("inviteHxName", me.easemobUser);
        bean.addProperty("streamId", red.user.id + "1700000000");
        bean.addProperty("channelName", channel);
        // An invite carries action 0, the same action the app sends 小红 when it calls her.
        bean.addProperty("action", 0);
        red.command(me.easemobUser, bean.toString());
        red.join(channel, "video".equals(type));
        return channel;
    }

    private static void command(Peer peer, String to, int action) throws Exception {
        // Sends a command holding only an action number, enough for the app to react to it.
        peer.command(to, "{\"action\":" + action + "}");
    }

    private boolean redGotCommand(int action) {
        try {
            // Scans every command 小红 has received so far, not only the newest one.
            for (JsonObject command : red.commands()) {
                if (command.get("action").getAsInt() == action) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // A read failure is rethrown so the await fails at once instead of polling until it
            // times out.
            throw new AssertionError(e);
        }
    }

    private boolean redGotText(String text) {
        try {
            return red.texts().contains(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void callFromChatIsRecordedInvitesThePeerRingsAndTimesOut() throws Exception {
        signedIn(100);
        VoiceCallActivity call = callRed(false);
        CallApi.Call record = CallApi.state(server.backend()).calls.get(0);
        assertEquals(me.id, record.from);
        assertEquals(me.id, record.payer);
        // The call is recorded at 40 a minute, with me both caller and payer.
        assertEquals(40, record.price);
        assertEquals("voice", record.type);
        ServerRule.await(() -> redGotCommand(0));
        ServerRule.await(() -> "正在等待小红接通...".equals(text(call, R.id.call_username)));
        String channel = String.valueOf(me.info().get("unique_id"));
        ServerRule.await(() -> {
            try {
                return Peer.members(channel).contains(Integer.parseInt(channel));
            } catch (Exception e) {
                return false;
            }
        });

        // Setting the private callTime field to 2 makes the ringing screen time out quickly.
        java.lang.reflect.Field timeout = VoiceCallActivity.class.getDeclaredField("callTime");
        timeout.setAccessible(true);
        timeout.setInt(call, 2);
        ServerRule.await(call::isFinishing);
        assertTrue(ShadowToast.showedToast("呼叫超时"));
        // On timeout the app sends 小红 action 5 and a missed-call text, and leaves the channel.
        ServerRule.await(() -> redGotCommand(5) && redGotText("我邀请你语音通话，但你好像漏接了"));
        ServerRule.await(() -> {
            try {
                return Peer.members(channel).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void incomingCallShowsTheCallerAndAcceptingConnects() throws Exception {
        signedIn(100);
        // The callee's voice_price sets the rate shown and charged on an incoming call.
        red.user.profile.put("voice_price", 60);
        redCalls("voice");
        VoiceCallInviteActivity invite = Screens.open(VoiceCallInviteActivity.class, started(VoiceCallInviteActivity.class));
        assertEquals("小红", text(invite, R.id.call_invite_username));
        assertEquals("小红邀请您进行语音通话", text(invite, R.id.voice_call_tips_tv));

        invite.findViewById(R.id.voice_invite_accept_ll).performClick();
        VoiceCallActivity call = Screens.open(VoiceCallActivity.class, started(VoiceCallActivity.class));
        assertTrue(invite.isFinishing());
        // Accepting marks the server's call record connected before the call screen settles.
        assertEquals("connected", CallApi.state(server.backend()).calls.get(0).state);
        ServerRule.await(() -> "正在语音通话中...".equals(text(call, R.id.call_username)));
        ServerRule.await(() -> "60钻石/分钟".equals(text(call, R.id.video_call_price_tv)));
        // The first minute is charged on connect: 100 − 60 = 40.
        ServerRule.await(() -> me.money() == 40);
        // 小红's score after that first minute must be 24.
        assertEquals(24, red.user.score());
        // 40 covers less than two minutes at 60, which brings up the warning toast.
        ServerRule.await(() -> ShadowToast.showedToast("余额不足两分钟"));
    }

    @Test
    public void inVideoCallControlsWorkAndThePeerLeavingEndsIt() throws Exception {
        signedIn(100);
        VoiceCallActivity call = callRed(true);
        redAnswers(true);
        ServerRule.await(() -> "正在视频通话中...".equals(text(call, R.id.call_username)));
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_call_time).getVisibility());
        // The first video minute takes 50 of my 100 diamonds.
        ServerRule.await(() -> me.money() == 50);
        FrameLayout remote = call.findViewById(R.id.remote_fl);
        // The remote view is tagged with the peer's uid, so it shows 小红's video.
        ServerRule.await(() -> remote.getChildCount() == 1 && Integer.valueOf(red.uniqueId()).equals(remote.getChildAt(0).getTag()));

        call.findViewById(R.id.voice_invite_audio_ll).performClick();
        assertEquals("恢复", text(call, R.id.video_call_audio_tv));
        call.findViewById(R.id.voice_invite_audio_ll).performClick();
        assertEquals("静音", text(call, R.id.video_call_audio_tv));
        call.findViewById(R.id.call_switch_ll).performClick();
        // After switching cameras, tapping the remote view swaps the two: 小红's view moves to
        // local_fl and remote_fl holds a SurfaceView.
        remote.performClick();
        FrameLayout local = call.findViewById(R.id.local_fl);
        assertEquals(Integer.valueOf(red.uniqueId()), local.getChildAt(0).getTag());
        assertTrue(remote.getChildAt(0) instanceof SurfaceView);

        call.findViewById(R.id.call_gift_iv).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        gifts.findViewById(R.id.tv_gift_shop).performClick();
        ServerRule.await(() -> ((RecyclerView) gifts.findViewById(R.id.rl_gift_list)).getChildCount() > 0);
        // Sending the first gift in the shop tab costs 1 diamond, taking 50 down to 49.
        gifts.findViewById(R.id.tv_room_gift_send).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("赠送成功"));
        assertEquals(49, me.money());

        // 小红 leaving my channel is enough to end the call on my side.
        red.leave(String.valueOf(me.info().get("unique_id")));
        ServerRule.await(call::isFinishing);
        assertTrue(ShadowToast.showedToast("通话已挂断"));
        ServerRule.await(() -> "ended".equals(CallApi.state(server.backend()).calls.get(0).state));
        // The summary text takes its seconds from the server's totalTime with minutes fixed at 00,
        // so the check needs a call under a minute.
        ServerRule.await(() -> redGotText(String.format("视频通话时长:00:%02d", CallApi.state(server.backend()).calls.get(0).totalTime)));
    }

    @Test
    public void hangingUpEndsTheCallOnTheServerAndInTheChannel() throws Exception {
        signedIn(100);
        VoiceCallActivity call = callRed(false);
        redAnswers(false);
        ServerRule.await(() -> "正在语音通话中...".equals(text(call, R.id.call_username)));
        call.findViewById(R.id.voice_invite_hangup_ll).performClick();
        ServerRule.await(call::isFinishing);
        assertEquals("ended", CallApi.state(server.backend()).calls.get(0).state);
        ServerRule.await(() -> {
            try {
                // Hanging up takes my uid out of the channel's member list.
                return !Peer.members(String.valueOf(me.info().get("unique_id"))).contains((Integer) me.info().get("unique_id"));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void shortBalancesRefuseOrEndTheCallAndTellThePeer() throws Exception {
        // 30 diamonds are below the 40 a voice minute costs, so the call is refused before any
        // record is made.
        signedIn(30);
        Intent intent = new Intent(home, ChatActivity.class).putExtra("conversationId", red.user.easemobUser).putExtra("chatType", 1);
        ChatActivity chat = Screens.open(ChatActivity.class, intent);
        ServerRule.tap(chat, "通话");
        ServerRule.shown(ShowCallTypeDialog.class).findViewById(R.id.show_call_type_voice).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("余额不足，请充值"));
        assertTrue(CallApi.state(server.backend()).calls.isEmpty());

        me.credit(20);
        VoiceCallActivity call = callRed(false);
        redAnswers(false);
        // With 50 diamonds, the first minute leaves 10, below two minutes, so the warning toast
        // shows.
        ServerRule.await(() -> me.money() == 10 && ShadowToast.showedToast("余额不足两分钟"));
        // Setting the private countTime field to 60 makes the next minute fall due; the charge is
        // refused and the call ends.
        java.lang.reflect.Field seconds = VoiceCallActivity.class.getDeclaredField("countTime");
        seconds.setAccessible(true);
        seconds.setInt(call, 60);
        ServerRule.await(call::isFinishing);
        assertTrue(ShadowToast.showedToast("余额不足，请充值"));
        // The app then sends 小红 action 8, ends the record with one minute charged, and leaves my
        // 10 diamonds untouched.
        ServerRule.await(() -> redGotCommand(8));
        assertEquals("ended", CallApi.state(server.backend()).calls.get(0).state);
        assertEquals(1, CallApi.state(server.backend()).calls.get(0).minutes.size());
        assertEquals(10, me.money());
        // The finished call screen is closed before the next call so it doesn't linger beside the
        // new one.
        Screens.closeFinished();

        me.credit(100);
        VoiceCallActivity second = callRed(false);
        redAnswers(false);
        ServerRule.await(() -> "正在语音通话中...".equals(text(second, R.id.call_username)));
        // Action 8 from 小红 ends my side with its own toast.
        command(red, me.easemobUser, 8);
        ServerRule.await(second::isFinishing);
        assertTrue(ShadowToast.showedToast("对方余额不足，通话已结束"));
    }

    @Test
    public void refusedBusyAndCancelledCallsEndTheOtherSide() throws Exception {
        signedIn(500);
        VoiceCallActivity call = callRed(false);
        // Action 2 from 小红 ends the ringing screen with the refusal toast, and action 6 with the
        // busy toast.
        command(red, me.easemobUser, 2);
        ServerRule.await(call::isFinishing);
        assertTrue(ShadowToast.showedToast("对方已拒绝"));

        VoiceCallActivity again = callRed(false);
        command(red, me.easemobUser, 6);
        ServerRule.await(again::isFinishing);
        assertTrue(ShadowToast.showedToast("对方正在通话中"));
        Screens.closeFinished();

        redCalls("voice");
        VoiceCallInviteActivity invite = Screens.open(VoiceCallInviteActivity.class, started(VoiceCallInviteActivity.class));
        // Action 3 from 小红 closes the invite screen.
        command(red, me.easemobUser, 3);
        ServerRule.await(invite::isFinishing);
        ServerRule.toasted("对方取消了通话邀请");
        Screens.closeFinished();

        redCalls("voice");
        VoiceCallInviteActivity second = Screens.open(VoiceCallInviteActivity.class, started(VoiceCallInviteActivity.class));
        // A second invite while the first is still ringing is answered with action 6 to 小红.
        redCalls("voice");
        ServerRule.await(() -> redGotCommand(6));
        // Refusing finishes the invite at once and sends 小红 action 2 with a refusal text.
        second.findViewById(R.id.voice_invite_refuse_ll).performClick();
        assertTrue(second.isFinishing());
        ServerRule.await(() -> redGotCommand(2) && redGotText("我拒绝了你的语音通话"));
    }

    @Test
    public void floatWindowShowsOnBackAndReturnsToTheSameCall() throws Exception {
        // Set before sign-in so the float window's service binds for real; the teardown clears it.
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowSettings.setCanDrawOverlays(true);
        signedIn(100);
        VoiceCallActivity call = callRed(false);
        redAnswers(false);
        ServerRule.await(() -> "正在语音通话中...".equals(text(call, R.id.call_username)));

        // Back doesn't end the call: the task is moved to the back.
        call.onBackPressed();
        assertTrue(shadowOf(call).isTaskMovedToBack());
        ActivityController<?> screen = Screens.controller(call);
        // Robolectric doesn't run the lifecycle for moving a task back, so pause and stop are
        // driven here; the float window appears after stop.
        screen.pause().stop();
        ServerRule.await(() -> overlay(R.id.voice_sr) != null);
        View badge = overlay(R.id.voice_sr);
        assertEquals(View.VISIBLE, badge.getVisibility());

        badge.performClick();
        Intent back = started(VoiceCallActivity.class);
        // The badge restarts the call screen in a new task; with singleTask launch mode the
        // running screen takes the intent, as newIntent, restart and resume simulate.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        screen.newIntent(back).restart().resume();
        // Returning removes the float window and keeps the same connected call.
        ServerRule.await(() -> overlay(R.id.voice_sr) == null);
        assertEquals("正在语音通话中...", text(call, R.id.call_username));
        assertFalse(call.isFinishing());
        assertEquals("connected", CallApi.state(server.backend()).calls.get(0).state);
    }

    /** A view of that id in a window the app added over everything (the float window), or null. */
    private static View overlay(int id) {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        // Looks through every view added to the window manager, via its Robolectric shadow, since
        // the float window isn't part of any activity.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View found = view.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void voiceMatchFindsAnOnlineUserOfTheOtherGenderAndCalls() throws Exception {
        me = server.signIn("阿杰");
        me.credit(100);
        home = ChatListTest.chatTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceMatchActivity match = Screens.open(VoiceMatchActivity.class, null);
        match.findViewById(R.id.voice_match_st).performClick();
        // While matching, the button shows the matching text and is disabled until the attempt
        // ends.
        assertEquals("正在匹配中...", text(match, R.id.voice_match_st));
        assertFalse(match.findViewById(R.id.voice_match_st).isEnabled());
        // With no one online, 3 seconds of idling end the attempt with a failure toast and
        // re-enable the button.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ServerRule.await(() -> ShadowToast.showedToast("匹配失败，请重新匹配"));
        assertEquals("开始匹配", text(match, R.id.voice_match_st));

        new Peer(server.backend(), "阿明", 0);
        red = new Peer(server.backend(), "小红", 1);
        // Of the two peers, 小红 is matched; the call goes to her chat-client user name as a voice
        // call (type 1) and invites her with action 0.
        match.findViewById(R.id.voice_match_st).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent call = started(VoiceCallActivity.class);
        com.galsavo.mimi.easeutil.CallBean bean = (com.galsavo.mimi.easeutil.CallBean) call.getSerializableExtra("callBean");
        assertEquals(red.user.easemobUser, bean.getInviteHxName());
        assertEquals(1, bean.getCallType());
        assertEquals(red.user.id, CallApi.state(server.backend()).calls.get(0).to);
        ServerRule.await(() -> redGotCommand(0));
    }

    @Test
    public void videoMatchListsVideosAndTheirPageCallsByVideo() throws Exception {
        signedIn(100);
        // 小红 uploads a video through the API so that she appears in the video grid.
        red.api("membermatch/person_video", "file_path", "/uploads/red.mp4");
        VideoMatchListActivity list = Screens.open(VideoMatchListActivity.class, null);
        RecyclerView grid = list.findViewById(R.id.video_match_list_rv);
        ServerRule.await(() -> texts(grid).contains("小红"));
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        Intent open = started(VideoMatchInfoActivity.class);
        // The video URL is the backend URL joined to the path without its leading slash.
        assertEquals(server.backend().url() + "uploads/red.mp4", open.getStringExtra("video_url"));

        VideoMatchInfoActivity pager = Screens.open(VideoMatchInfoActivity.class, open);
        RecyclerView pages = pager.findViewById(R.id.video_match_info_rv);
        ServerRule.await(() -> pages.getChildCount() == 1 && texts(pages).contains("@小红"));
        red.poll();
        pages.getChildAt(0).findViewById(R.id.video_match_info_call_sl).performClick();
        Intent call = started(VoiceCallActivity.class);
        // Calling from a video page places a video call: callType 2 in the app and type video on
        // the server.
        assertEquals(2, ((com.galsavo.mimi.easeutil.CallBean) call.getSerializableExtra("callBean")).getCallType());
        assertEquals("video", CallApi.state(server.backend()).calls.get(0).type);
        ServerRule.await(() -> redGotCommand(0));
    }

    @Test
    public void callServiceStartsWithHomeAndKeepsTheCallStatus() throws Exception {
        signedIn(100);
        // Signing in to Home starts VoiceCallService; it is created and started by hand here
        // because Robolectric doesn't run started services.
        assertEquals(VoiceCallService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(VoiceCallService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, SelfCallStatus.SELF_CALL_STATUS);
        VoiceCallActivity call = callRed(false);
        // SELF_CALL_STATUS is 1 while idle and 2 five seconds into an outgoing call.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, SelfCallStatus.SELF_CALL_STATUS);
        // Cancelling before an answer returns the status to 1 and sends 小红 action 3 with a cancel
        // text.
        call.findViewById(R.id.video_cancel_ll).performClick();
        ServerRule.await(call::isFinishing);
        Screens.closeFinished();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, SelfCallStatus.SELF_CALL_STATUS);
        ServerRule.await(() -> redGotCommand(3) && redGotText("我取消了语音通话"));
    }
}
