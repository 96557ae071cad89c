/*
 * Tests the self-introduction words and video entered through WordAndVoiceDialog over
 * HomeActivity, and how MineBoxCenterActivity lists them by review state. Entries are sent to the
 * backend, which keeps them in ProfileApi relations with a status string. Tests play the reviewer
 * by editing those records directly, then check the labels the box centre shows. RecyclerViews are
 * laid out by hand so their rows exist before they are read or clicked.
 */
package com.galsavo.mimi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.MineBoxCenterActivity;
import com.galsavo.mimi.ui.activity.VideoSelectActivity;
import com.galsavo.mimi.ui.bean.PersonVideoBean;
import com.galsavo.mimi.ui.dialog.WordAndVoiceDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.ProfileApi;
import backend.Store;

/** Self-introduction words and video (WordAndVoiceDialog) and their review states (MineBoxCenterActivity). */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Runs after every test, including those that fail partway.
     */
    @After
    public void logOutOfChat() {
        // Home logs the chat client in.
        EMClient.getInstance().logout(true, null);
    }

    /** The dialog as the box tab shows it over Home. */
    private static View dialog(FragmentActivity home) {
        // Shown under the tag used by the box tab; the await below lets the dialog's view be
        // created before lookups.
        WordAndVoiceDialog.newInstance().show(home.getSupportFragmentManager(), "word_voice_dialog");
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.video_rv) != null);
        // The decor view is returned so lookups reach the dialog's content rather than Home's
        // layout.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * A RecyclerView only creates child views during measure and layout, so without this
     * getChildAt returns null. A fixed 720 by 1280 size gives room for every row these tests
     * expect.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void wordsAreSentForReview() {
        Store.User me = server.signIn("我");
        View dialog = dialog(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // An empty field is refused with a toast and sends nothing.
        dialog.findViewById(R.id.word_commit_st).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        EditText words = dialog.findViewById(R.id.word_et);
        words.setText("爱笑，爱旅行");
        dialog.findViewById(R.id.word_commit_st).performClick();
        ServerRule.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The field is cleared after a successful send.
        assertEquals("", words.getText().toString());
        ProfileApi.Intro stored = ProfileApi.relations(server.backend()).words.get(0);
        assertEquals(me.id, stored.userId);
        assertEquals("爱笑，爱旅行", stored.content);
        // New words are stored with status 0, which the box centre shows as pending.
        assertEquals("0", stored.status);
    }

    @Test
    public void videoIsPickedUploadedAndSentOrRemoved() throws Exception {
        Store.User me = server.signIn("我");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Storage is granted after Home is built and before the tile is tapped, because picking a
        // video needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View dialog = dialog(home);
        // Sending before any video is uploaded only shows a toast.
        dialog.findViewById(R.id.commit_st).performClick();
        assertEquals("请先上传视频", ShadowToast.getTextOfLatestToast());

        RecyclerView tiles = laidOut(dialog.findViewById(R.id.video_rv));
        tiles.getChildAt(0).performClick();
        // The tile starts the video picker for a result on Home, not inside the dialog, so the
        // result is delivered back to Home below.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(VideoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        File video = File.createTempFile("intro", ".mp4");
        // A tiny file with a .mp4 suffix is enough for the upload path; its contents are not
        // checked.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ArrayList<VideoSelectActivity.VideoBean> picked = new ArrayList<>();
        picked.add(new VideoSelectActivity.VideoBean(video.getPath(), 3000));
        // The result carries the picked VideoBean list under videoList, the key the dialog reads;
        // 3000 is the bean's second argument.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("videoList", picked));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) tiles.getAdapter();
        // video is the placeholder URL of the empty tile, so the tile stops showing it once the
        // upload has returned a real address.
        ServerRule.await(() -> !"video".equals(((PersonVideoBean) adapter.getData().get(0)).getVideoFullUrl()));

        dialog.findViewById(R.id.commit_st).performClick();
        ServerRule.await(() -> !ProfileApi.relations(server.backend()).videos.isEmpty());
        // The send step is asynchronous: first the backend gets a video record, then the success
        // toast appears.
        ServerRule.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String path = ProfileApi.relations(server.backend()).videos.get(0).content;
        // Uploads are keyed by their path from the slash after the host, so cutting the base URL
        // one character short keeps that slash; a base ending in / followed by uploads/x.mp4 gives
        // the key /uploads/x.mp4.
        assertTrue(path, server.backend().store.uploads.containsKey(path.substring(server.backend().url().length() - 1)));

        // The list is laid out again because the adapter changed after the upload.
        laidOut(tiles).getChildAt(0).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该条视频吗？", ((TextView) confirm.findViewById(R.id.tv_message_message)).getText().toString());
        confirm.findViewById(R.id.tv_message_confirm).performClick();
        // Removing the only video puts back the single placeholder tile rather than leaving the
        // list empty.
        assertEquals(1, adapter.getData().size());
        assertEquals("video", ((PersonVideoBean) adapter.getData().get(0)).getVideoFullUrl());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        // Waits until layout yields exactly the expected number of rows, which also serves to wait
        // for a deletion to take effect.
        ServerRule.await(() -> laidOut(list).getChildCount() == count);
        return list;
    }

    @Test
    public void boxCentreShowsEachReviewStateAndDeletes() throws Exception {
        Store.User me = server.signIn("我");
        ProfileApi.Relations relations = ProfileApi.relations(server.backend());
        for (String words : new String[]{"第一段", "第二段", "第三段"}) {
            // The three statements are sent as the signed-in user through the API, so they are
            // stored in this order at positions 0, 1 and 2.
            ProfileTest.as(server, me, "message/set_user_statement", "cont", words);
        }
        ProfileTest.as(server, me, "membermatch/person_video", "file_path", "/uploads/avatar_0.png");
        // The review, made on the server's side.
        relations.words.get(1).status = "1";
        relations.words.get(2).status = "2";
        relations.words.get(2).msg = "含有联系方式";
        relations.videos.get(0).status = "2";
        relations.videos.get(0).msg = "画面不清晰";

        MineBoxCenterActivity box = Robolectric.buildActivity(MineBoxCenterActivity.class).setup().get();
        ViewPager pages = box.findViewById(R.id.mainViewPager);
        // Page 1 holds the words list and page 2 the videos; the fragment lists load when their
        // page is selected.
        pages.setCurrentItem(1);
        RecyclerView words = rows(box, R.id.word_say_rv, 3);
        // Rows are newest first, so the third statement, rejected with a reason, is at row 0 and
        // the first statement, pending, at row 2.
        assertEquals("第三段", text(words.getChildAt(0), R.id.word_say_tv));
        assertEquals("审核驳回", text(words.getChildAt(0), R.id.word_say_status_st));
        assertEquals("驳回原因：含有联系方式", text(words.getChildAt(0), R.id.word_say_reason_tv));
        assertEquals("审核通过", text(words.getChildAt(1), R.id.word_say_status_st));
        // Only rejected rows show a reason; an approved row hides the reason view.
        assertEquals(View.GONE, words.getChildAt(1).findViewById(R.id.word_say_reason_tv).getVisibility());
        assertEquals("审核中", text(words.getChildAt(2), R.id.word_say_status_st));
        pages.setCurrentItem(2);
        View video = rows(box, R.id.video_say_rv, 1).getChildAt(0);
        assertEquals("审核驳回", text(video, R.id.video_say_status_st));
        assertEquals("驳回原因：画面不清晰", text(video, R.id.video_say_reason_tv));

        pages.setCurrentItem(1);
        // Deleting words needs no confirmation; the list reloads to two rows with the second
        // statement on top.
        words.getChildAt(0).findViewById(R.id.word_say_del_iv).performClick();
        rows(box, R.id.word_say_rv, 2);
        assertEquals("第二段", text(words.getChildAt(0), R.id.word_say_tv));
        assertEquals(2, relations.words.size());

        pages.setCurrentItem(2);
        // The video row view kept from before is still the one on page 2, and deleting it needs a
        // confirm dialog.
        video.findViewById(R.id.video_say_del_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除此条视频吗？", ((TextView) confirm.findViewById(R.id.tv_message_message)).getText().toString());
        confirm.findViewById(R.id.tv_message_confirm).performClick();
        rows(box, R.id.video_say_rv, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(relations.videos.isEmpty());
    }
}
