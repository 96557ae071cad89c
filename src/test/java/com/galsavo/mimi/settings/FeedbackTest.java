/*
 * Tests FeedbackActivity for reports about a user and for plain suggestions, checking the result
 * in SettingsApi state on the ServerRule backend. The screen is opened with the target id, type
 * and title extras. The reason list, the image picker round trip (via the shadow's
 * started-for-result intent) and confirm dialogs are then driven by hand. Each test checks the
 * stored report fields, or that nothing was stored when the server refuses.
 */
package com.galsavo.mimi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.FeedbackActivity;
import com.galsavo.mimi.ui.activity.ImageSelectActivity;
import com.galsavo.mimi.ui.adapter.ImageAddAdapter;
import com.galsavo.mimi.ui.adapter.ReportTypeAdapter;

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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.SettingsApi;
import backend.Store;

/** Feedback and reports: reasons, images, the description, the stored report. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static FeedbackActivity open(String id, String type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("userId", id).putExtra("type", type).putExtra("title", title);
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /**
     * Measures and lays out again on each call, so rows bound after a data change exist before a
     * child is clicked.
     */
    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
    }

    /**
     * Writes a few fixed bytes to a cache file named after the argument, overwriting any earlier
     * one, and returns its absolute path.
     */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return file.getAbsolutePath();
    }

    @Test
    public void reportWithAReasonTextAndImagesIsStored() throws Exception {
        server.signIn("小白");
        Store.User other = server.backend().store.newUser();
        FeedbackActivity screen = open(String.valueOf(other.id), "user", "举报用户");
        assertEquals("举报用户", screen.getTitle().toString());
        ReportTypeAdapter reasons = (ReportTypeAdapter) ((RecyclerView) screen.findViewById(R.id.rv_report_list)).getAdapter();
        // Six reasons come from the server and the first starts selected; clicking the second
        // moves the single selection.
        ServerRule.await(() -> reasons.getCount() == 6);
        assertTrue(reasons.getItem(0).getSelect());
        list(screen, R.id.rv_report_list).getChildAt(1).performClick();
        assertFalse(reasons.getItem(0).getSelect());
        assertTrue(reasons.getItem(1).getSelect());

        screen.findViewById(R.id.btn_report_commit).performClick();
        // With no description the commit is refused at once, whatever reason is chosen.
        assertEquals("投诉内容不能为空", ShadowToast.getTextOfLatestToast());

        ImageAddAdapter images = (ImageAddAdapter) ((RecyclerView) screen.findViewById(R.id.rl_report_image_list)).getAdapter();
        // With no images yet, the only cell is the "add" tile; tapping it and confirming the
        // dialog starts the picker for a result with a limit of 3.
        list(screen, R.id.rl_report_image_list).getChildAt(0).performClick();
        confirm();
        ShadowActivity shadow = shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("maxSelect", 0));
        String first = image("a.png");
        String second = image("b.png");
        // The picked paths come back under "imageList" and are placed before the trailing "add"
        // tile.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(first, second))));
        assertEquals(Arrays.asList(first, second, "add"), images.getData());
        // A long press on the first image, once confirmed, removes it, leaving the second image
        // and the tile.
        list(screen, R.id.rl_report_image_list).getChildAt(0).performLongClick();
        confirm();
        assertEquals(Arrays.asList(second, "add"), images.getData());

        ((EditText) screen.findViewById(R.id.et_report_conent)).setText("他发骚扰信息");
        screen.findViewById(R.id.btn_report_commit).performClick();
        ServerRule.await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        List<Map<String, Object>> reports = SettingsApi.state(server.backend()).reports;
        assertEquals(1, reports.size());
        Map<String, Object> report = reports.get(0);
        assertEquals("user", report.get("type"));
        // relationid carries the userId extra as text, and reason carries the name of the selected
        // reason.
        assertEquals(String.valueOf(other.id), report.get("relationid"));
        assertEquals(reasons.getItem(1).getName(), report.get("reason"));
        assertEquals("他发骚扰信息", report.get("describe"));
        List<?> stored = (List<?>) report.get("images");
        assertEquals(1, stored.size());
        // The one stored image entry must be a key in the store's uploads, so the image was
        // uploaded before the report was saved.
        assertTrue(server.backend().store.uploads.containsKey(String.valueOf(stored.get(0))));
    }

    @Test
    public void feedbackWithoutAnyReasonOnTheServerStillSends() {
        server.signIn("小白");
        // With no reasons on the server, nothing can be selected and the report is stored with an
        // empty reason.
        SettingsApi.state(server.backend()).reasons.clear();
        FeedbackActivity screen = open("0", "suggest", "意见反馈");
        ((EditText) screen.findViewById(R.id.et_report_conent)).setText("希望增加夜间模式");
        screen.findViewById(R.id.btn_report_commit).performClick();
        ServerRule.await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SettingsApi.state(server.backend()).reports.get(0).get("reason"));
    }

    @Test
    public void reportOfAnUnknownUserIsRefused() {
        server.signIn("小白");
        // Assumes no user in the fresh store has id 999; the server refuses, the screen stays
        // open, and no report is stored.
        FeedbackActivity screen = open("999", "user", "举报用户");
        ((EditText) screen.findViewById(R.id.et_report_conent)).setText("资料虚假");
        screen.findViewById(R.id.btn_report_commit).performClick();
        ServerRule.await(() -> "被举报的用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(SettingsApi.state(server.backend()).reports.isEmpty());
    }
}
