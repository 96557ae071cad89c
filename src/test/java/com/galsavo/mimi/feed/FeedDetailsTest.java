/*
 * Robolectric tests for the post details screen and the comment replies screen, run against the
 * in-process backend that ServerRule provides. Each test seeds users, posts and comments through
 * the FeedHome helpers and opens a screen. It waits with ServerRule.await for data that loads
 * asynchronously, then taps views and checks on-screen text, toasts, started intents and the
 * backend's stored objects. The static CardConfig.isVis flag is the only state shared between
 * tests, and it is reset after each one.
 */
package com.galsavo.mimi.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.DynamicCommentDetailsActivity;
import com.galsavo.mimi.ui.activity.DynamicDetailsActivity;
import com.galsavo.mimi.ui.activity.FeedbackActivity;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.ui.fragment.NewDynamicFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.FeedApi;
import backend.Store;

/** A post's details: what it shows, like, comment, delete, report, chat. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailsTest {

    /**
     * Holds the backend for each test; signIn on it sets the current user, whose id the checks
     * then expect on likes, comments and replies.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Runs after every test, because the last test sets the static CardConfig.isVis to false, and
     * that value would otherwise carry into later tests in the same process.
     */
    @After
    public void reviewModeBack() {
        CardConfig.isVis = true;
    }

    private static String text(DynamicDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** The details as a tap on a list opens them, once the post is shown. */
    private static DynamicDetailsActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, but the post arrives later,
        // so a non-empty poster name is the sign that loading has finished.
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        ServerRule.await(() -> !text(details, R.id.tv_dynamic_details_name).isEmpty());
        return details;
    }

    /**
     * start only records an intent on the application's shadow, so the next line takes that intent
     * and builds the activity from it, passing the post id, type "bbs", two zeros and the poster's
     * chat id.
     */
    private static DynamicDetailsActivity open(FeedApi.Feed.Post post, Store.User poster) {
        DynamicDetailsActivity.start(RuntimeEnvironment.getApplication(), post.id, "bbs", 0, 0, poster.easemobUser);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static RecyclerView comments(DynamicDetailsActivity details, int count) {
        RecyclerView list = details.findViewById(R.id.rl_dynamic_details_comments_list);
        // Waits until the adapter holds exactly count items and FeedHome.layout(list) returns
        // true, so callers can then read rows with getChildAt.
        ServerRule.await(() -> list.getAdapter().getItemCount() == count && FeedHome.layout(list));
        return list;
    }

    /**
     * Returns the decor view of the newest dialog, so that ServerRule.tap can find a menu option
     * by its label.
     */
    private static View menu() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private FeedApi.Feed.Comment comment(FeedApi.Feed.Post post, Store.User by, String content) {
        // A null parent makes this a top-level comment on the post, not a reply.
        return FeedHome.feed(server).comment(by, post, null, content, "");
    }

    @Test
    public void tappedRowShowsThePostItsImagesLikesAndComments() throws Exception {
        Store.User me = server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        // The image paths are one semicolon-separated string with a trailing semicolon, and
        // exactly two image views are expected, so the empty last segment adds no image.
        FeedApi.Feed.Post post = FeedHome.post(server, she, "今天去爬山", "/uploads/a.png;/uploads/b.png;");
        // The poster already likes the post, so the count starts at 1 and becomes 2 after my tap.
        post.likers.add(she.id);
        comment(post, FeedHome.user(server, "阿明", 0), "风景真好");
        Intent intent;
        // FeedHome is closed when this block ends, after the row click and its intent have been
        // captured; the click goes to the row at layout position 1.
        try (FeedHome home = new FeedHome(1)) {
            RecyclerView list = FeedHome.shows(home.page(NewDynamicFragment.class), R.id.rv_dynamic_list, "今天去爬山");
            list.getLayoutManager().findViewByPosition(1).performClick();
            intent = shadowOf(home.home).getNextStartedActivity();
        }
        DynamicDetailsActivity details = open(intent);
        assertEquals("小美", text(details, R.id.tv_dynamic_details_name));
        assertEquals("今天去爬山", text(details, R.id.tv_dynamic_details_content));
        // "刚刚" is shown because the post was created moments earlier in this test.
        assertEquals("北京 • 刚刚", text(details, R.id.tv_dynamic_details_time));
        assertEquals("1", text(details, R.id.tv_dynamic_details_like));
        assertEquals("1", text(details, R.id.tv_dynamic_details_message));
        RecyclerView comments = comments(details, 1);
        assertEquals("最新评论 1", text(details, R.id.tv_dynamic_details_comments));
        assertEquals("风景真好", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_dynamic_comments_content)).getText().toString());

        ViewGroup images = details.findViewById(R.id.nil_dynamic_details_nine_image);
        assertEquals(2, images.getChildCount());
        images.getChildAt(1).performClick();
        Intent preview = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Stored paths begin with "/uploads/", yet the preview gets full URLs built from the
        // backend's base URL.
        String url = server.backend().url() + "uploads/";
        assertEquals(Arrays.asList(url + "a.png", url + "b.png"), preview.getStringArrayListExtra("imageList"));
        // Index 1 matches the second image, which was the one tapped.
        assertEquals(1, preview.getIntExtra("imageIndex", -1));

        details.findViewById(R.id.tv_dynamic_details_like).performClick();
        ServerRule.await(() -> "2".equals(text(details, R.id.tv_dynamic_details_like)));
        // The like is checked both on screen and in the post's likers list.
        assertTrue(post.likers.contains(me.id));
    }

    @Test
    public void aCommentMustHaveTextAndThenListsFirst() throws Exception {
        Store.User me = server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        FeedApi.Feed.Post post = FeedHome.post(server, she, "早安", "");
        comment(post, she, "沙发");
        DynamicDetailsActivity details = open(post, she);
        comments(details, 1);

        details.findViewById(R.id.ll_dynamic_details_send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_send_msg_full_message);
        // Input that is only spaces counts as empty: it shows a toast, and the store keeps its
        // single comment.
        input.setText("   ");
        dialog.findViewById(R.id.iv_send_msg_full_confirm).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, post.comments.size());

        input.setText("早上好呀");
        dialog.findViewById(R.id.iv_send_msg_full_confirm).performClick();
        RecyclerView list = comments(details, 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The newest comment appears at the top of the list (row 0), although the store appends it
        // at index 1.
        assertEquals("早上好呀", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dynamic_comments_content)).getText().toString());
        assertEquals("最新评论 2", text(details, R.id.tv_dynamic_details_comments));
        assertEquals(me.id, post.comments.get(1).userId);
    }

    @Test
    public void aCommentsRepliesAreListedAndATapPostsAReply() throws Exception {
        Store.User me = server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        FeedApi.Feed.Comment first = comment(FeedHome.post(server, she, "早安", ""), she, "沙发");
        // Passing the first comment as the parent makes this a reply, not a second top-level
        // comment.
        FeedHome.feed(server).comment(she, first.post, first, "谢谢", "");
        DynamicCommentDetailsActivity.start(RuntimeEnvironment.getApplication(), String.valueOf(first.id));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DynamicCommentDetailsActivity details = Robolectric.buildActivity(DynamicCommentDetailsActivity.class, intent).setup().get();
        RecyclerView list = details.findViewById(R.id.rv_comment_details_list);
        // Only the replies are listed here, so the count is 1 even though the parent comment
        // exists too.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1 && FeedHome.layout(list));
        assertEquals("谢谢", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comments_details_child_content)).getText().toString());

        // Tapping a reply row opens the same text-input dialog as on the post screen; the new
        // reply is added after the existing one in first.replies.
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_send_msg_full_message)).setText("不客气");
        dialog.findViewById(R.id.iv_send_msg_full_confirm).performClick();
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2 && FeedHome.layout(list));
        assertEquals("不客气", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comments_details_child_content)).getText().toString());
        assertEquals(me.id, first.replies.get(1).userId);
    }

    @Test
    public void ownerDeletesACommentAndThenThePost() throws Exception {
        Store.User me = server.signIn("阿强");
        FeedApi.Feed.Post post = FeedHome.post(server, me, "我的动态", "");
        comment(post, FeedHome.user(server, "小美", 1), "路过");
        DynamicDetailsActivity details = open(post, me);
        // With CardConfig.isVis left at true, the chat button is hidden on the signed-in user's
        // own post.
        assertEquals(View.GONE, details.findViewById(R.id.tv_dynamic_details_open_box).getVisibility());

        // On the owner's post, tapping a comment opens a menu that offers deleting it.
        comments(details, 1).getChildAt(0).performClick();
        ServerRule.tap(menu(), "删除评论");
        comments(details, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("最新评论 0", text(details, R.id.tv_dynamic_details_comments));
        assertTrue(post.comments.isEmpty());

        // The title bar's right view opens the post menu; a successful delete finishes the
        // activity, so the test waits for isFinishing.
        details.getTitleBar().getRightView().performClick();
        ServerRule.tap(menu(), "删除");
        ServerRule.await(details::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the post must be gone from the backend feed.
        assertNull(FeedHome.feed(server).post(post.id));
    }

    @Test
    public void othersPostOffersReportAndChatButNotChatWithMyself() throws Exception {
        Store.User me = server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        FeedApi.Feed.Post post = FeedHome.post(server, she, "晚安", "");
        DynamicDetailsActivity details = open(post, she);

        // On someone else's post the menu offers a report; its intent carries the post id under
        // the "userId" key, together with type "bbs".
        details.getTitleBar().getRightView().performClick();
        ServerRule.tap(menu(), "举报");
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(post.id), report.getStringExtra("userId"));
        assertEquals("bbs", report.getStringExtra("type"));
        assertEquals("动态举报", report.getStringExtra("title"));

        // The conversation id is the poster's chat id that open() passed to start.
        details.findViewById(R.id.tv_dynamic_details_open_box).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(she.easemobUser, chat.getStringExtra("conversationId"));

        // Out of review mode the chat button is left as it is on my own post; it refuses.
        CardConfig.isVis = false;
        DynamicDetailsActivity mine = open(FeedHome.post(server, me, "我的", ""), me);
        mine.findViewById(R.id.tv_dynamic_details_open_box).performClick();
        assertEquals("您不能和自己聊天", ShadowToast.getTextOfLatestToast());
        // Besides the toast, no chat activity is started.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }
}
