package com.galsavo.mimi.boxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.EditUserInfoActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.MakeBoxActivity;
import com.galsavo.mimi.ui.activity.MineOpenAnyOneActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.dialog.MakeBoxFinishDialog;
import com.hyphenate.chat.EMClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Store;

/** My boxes: the boxes I opened, the box centre, the make-box prompt and making my box. */
@RunWith(RobolectricTestRunner.class)
public class MyBoxesTest {

    /**
     * The rule gives each test its own backend and signed-in session.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tidy() {
        // The chat client is a process-wide singleton; logging it out keeps one test's session
        // from reaching the next.
        EMClient.getInstance().logout(true, null);
    }

    private HomeActivity meTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab is found by its visible label and tapped; idling the main looper lets the tab
        // switch and its posted loads run before the caller looks.
        ServerRule.tap(home.getWindow().getDecorView(), "我的");
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** What a pull up at the end of the list does: the layout's load-more listener. */
    private static void loadMore(SmartRefreshLayout layout) {
        try {
            // Reaches SmartRefreshLayout's private listener field by name; if the library renames
            // it, the ReflectiveOperationException becomes an AssertionError so the test fails
            // instead of passing silently.
            java.lang.reflect.Field field = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            field.setAccessible(true);
            ((OnLoadMoreListener) field.get(layout)).onLoadMore(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Exact 1080 by 20000 specs give the list room to bind every item; without a layout pass
     * findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    @Test
    public void boxesIOpenedComeTwentyAPageNewestFirstAndOpenTheProfileAndTheChat() {
        Store.User me = server.signIn("阿杰");
        me.credit(10_000);
        Store.User newest = null;
        // 25 boxes, each from a new user, overflow the 20-item first page; newest ends as the
        // 25th, 良缘24.
        for (int i = 0; i < 25; i++) {
            newest = Boxes.user(server, "良缘" + i, 1);
            Boxes.call(server, me, "blindbox/open_blind_box", "blind_id", String.valueOf(newest.id), "from", "normal");
        }
        HomeActivity home = meTab();
        home.findViewById(R.id.mine_open_her_ll).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MineOpenAnyOneActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MineOpenAnyOneActivity> controller = Robolectric.buildActivity(MineOpenAnyOneActivity.class, next).setup();
        MineOpenAnyOneActivity mine = controller.get();
        RecyclerView list = mine.findViewById(R.id.mine_open_box_rv);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 20);
        loadMore(mine.findViewById(R.id.mine_open_smart));
        // Loading more appends the remaining 5 to the first page's 20.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 25);
        // Pausing and resuming reloads from the first page, replacing the list, so the count drops
        // back to 20.
        controller.pause().resume();
        ServerRule.await(() -> list.getAdapter().getItemCount() == 20);

        // Position 0 must be the last box opened, so the list is newest first.
        View row = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("良缘24", ((TextView) row.findViewById(R.id.her_open_nick_name)).getText().toString());
        row.performClick();
        Intent profile = shadowOf(mine).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened for the box owner's id, passed as user_id.
        assertEquals(newest.id, profile.getIntExtra("user_id", -1));
        row.findViewById(R.id.mine_open_any_goto_chat).performClick();
        Intent chat = shadowOf(mine).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the owner's chat-client user name, not by the numeric id.
        assertEquals(newest.easemobUser, chat.getStringExtra("conversationId"));
    }

    @Test
    public void withoutABoxTheMeTabPromptsToCompleteTheProfile() {
        server.signIn("阿杰");
        HomeActivity home = meTab();
        // With no box made for this user, the prompt comes up on its own once the me tab shows.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof MakeBoxFinishDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("完善资料自动创建良缘", ((TextView) prompt.findViewById(R.id.tv_real_certification_commit)).getText().toString());
        prompt.findViewById(R.id.tv_real_certification_commit).performClick();
        // The prompt closes as it sends the user to edit their profile.
        assertFalse(prompt.isShowing());
        assertEquals(EditUserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Advances the main looper clock, running posts delayed up to that time; the make-box chat
     * reveals each question this way.
     */
    private static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void makingABoxChecksTheAnswersAndStoresTheBoxSoTheMeTabNoLongerPrompts() {
        Store.User me = server.signIn("阿杰");
        MakeBoxActivity make = Robolectric.buildActivity(MakeBoxActivity.class).setup().get();
        RecyclerView chat = make.findViewById(R.id.make_box_rv);
        // 5500 ms lets the opening messages appear; two chat items mean the first question is up.
        later(5500);
        ServerRule.await(() -> chat.getAdapter().getItemCount() == 2);
        EditText input = make.findViewById(R.id.et_content);
        View send = make.findViewById(R.id.iv_push_commit);
        TextView choose = make.findViewById(R.id.make_box_tv_button_content);
        // Sending with an empty input is refused with a toast and doesn't advance the chat.
        send.performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("李雷");
        send.performClick();
        later(2500);
        assertEquals("请选择你的职业", choose.getText().toString());
        // Each confirm takes the selector's preselected value, which is why the stored work and
        // height below are the selectors' first values.
        for (int pick = 0; pick < 3; pick++) {
            choose.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.single_select_commit).performClick();
            later(2500);
        }
        assertEquals("请选择你的标签", choose.getText().toString());
        for (int pick = 0; pick < 2; pick++) {
            choose.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.label_list_commit).performClick();
            later(2500);
        }
        // Once the labels are done the chat needs text again, so an empty send is refused with a
        // toast first.
        send.performClick();
        assertEquals("微信号不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("lilei_88");
        send.performClick();
        later(2500);
        send.performClick();
        assertEquals("微信暗号不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("山有木兮");
        send.performClick();
        later(2500);
        assertEquals("提交良缘", choose.getText().toString());
        // The final button submits the answers; the screen finishes only after the server accepts
        // them.
        choose.performClick();
        ServerRule.await(make::isFinishing);

        assertEquals("良缘提交成功", ShadowToast.getTextOfLatestToast());
        // A local flag is stored as well as the server profile; the me tab below must stop
        // prompting.
        assertTrue(SpConfigUtils.getCommitBox());
        assertEquals("李雷", me.profile.get("truename"));
        assertEquals("程序员", me.profile.get("work"));
        assertEquals("143", me.profile.get("height"));
        assertEquals("lilei_88", me.profile.get("wechat"));
        assertEquals("山有木兮", me.profile.get("wechat_code"));
        // The server marks the box as made, alongside the answers, in the user's profile.
        assertEquals(1, me.profile.get("is_makeblind"));
        meTab();
        // A fresh me tab must still show some dialog, but not the make-box prompt.
        ServerRule.await(() -> !(ShadowDialog.getLatestDialog() instanceof MakeBoxFinishDialog) && ShadowDialog.getLatestDialog() != null);
    }
}
