/*
 * Drives the activity-publishing screen end to end under Robolectric, against the backend that
 * ServerRule starts and signs a user into. The happy-path test fills theme, time, tags and images
 * through the screen's own dialogs and pickers, submits, then reads the stored activity back from
 * the backend state. The refusal test submits with fields missing and checks that nothing reaches
 * the store. Three files are placed in the pictures folder before the screen opens, and the picker
 * helper waits for exactly those three.
 */
package com.galsavo.mimi.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.ActivitiesAddActivity;
import com.galsavo.mimi.ui.activity.ImageSelectActivity;
import com.hjq.widget.layout.SettingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.PostApi;
import backend.Store;

/** Publishing an activity (ActivitiesAddActivity, run by its intent). */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Opens the picker from the last tile of the image grid, waits for the three kept files,
     * clicks the given positions and confirms through Device.right; positions must stay below
     * three.
     */
    private static void pick(ActivitiesAddActivity screen, int... positions) {
        RecyclerView tiles = screen.findViewById(R.id.rl_activities_add_img);
        ServerRule.item(tiles, tiles.getAdapter().getItemCount() - 1).performClick();
        Device.answer(screen, ImageSelectActivity.class, picker -> {
            RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
            // The picker fills its list asynchronously, so clicking before all three rows exist
            // would find no row at the requested position.
            ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
            for (int position : positions) {
                ServerRule.item(list, position).performClick();
            }
            Device.right(picker);
        });
    }

    private static String shown(ActivitiesAddActivity screen, int bar) {
        return ((SettingBar) screen.findViewById(bar)).getRightText().toString();
    }

    @Test
    public void activityWithThemeTimeTagsAndImagesIsStored() throws Exception {
        Store.User me = server.signIn("阿明");
        Device.grant(Device.STORAGE);
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            Device.keep(Environment.DIRECTORY_PICTURES, name);
        }
        ActivitiesAddActivity screen = Robolectric.buildActivity(ActivitiesAddActivity.class).setup().get();
        Device.choose(screen, screen.findViewById(R.id.sb_activities_add_theme), "看电影");
        assertEquals("看电影", shown(screen, R.id.sb_activities_add_theme));

        screen.findViewById(R.id.sb_activities_add_time).performClick();
        ServerRule.tap(screen, "确定");
        ServerRule.tap(screen, "上午");
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the + 1. On 5 March the expected label is 3月5日上午:
        // today's date, kept by confirming the default, plus the morning choice.
        String when = (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日上午";
        assertEquals(when, shown(screen, R.id.sb_activities_add_time));

        Device.choose(screen, screen.findViewById(R.id.sb_activities_add_object), "温柔");
        ServerRule.tap(screen, "幽默");
        ShadowDialog.getLatestDialog().findViewById(R.id.label_list_commit).performClick();
        assertEquals("温柔,幽默", shown(screen, R.id.sb_activities_add_object));

        // Picking twice keeps the first picks.
        pick(screen, 0, 1);
        // The second pick adds the third file to the first two, so three image tiles plus the
        // trailing add tile give four items.
        pick(screen, 2);
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.rl_activities_add_img)).getAdapter().getItemCount());

        screen.findViewById(R.id.btn_activities_add_commit).performClick();
        // Submission is asynchronous, and the screen finishing is the sign that the server
        // answered.
        ServerRule.await(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> activity = PostApi.state(server.backend()).activities.get(0);
        assertEquals(me.id, activity.get("user_id"));
        assertEquals("看电影", activity.get("act_theme"));
        assertEquals(when, activity.get("act_time"));
        assertEquals("温柔,幽默", activity.get("act_other"));
        List<?> images = (List<?>) activity.get("images_url");
        assertEquals(3, images.size());
        // Only the first URL's prefix is checked, to show the images were uploaded before the
        // activity was stored.
        assertTrue(images.get(0).toString().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void activityWithoutThemeOrTimeIsRefused() {
        server.signIn("阿明");
        ActivitiesAddActivity screen = Robolectric.buildActivity(ActivitiesAddActivity.class).setup().get();
        // With nothing filled in, the theme is reported first. The time message only appears once
        // a theme is set, which pins the order of the two checks.
        screen.findViewById(R.id.btn_activities_add_commit).performClick();
        ServerRule.await(() -> "请选择活动主题".equals(ShadowToast.getTextOfLatestToast()));

        Device.choose(screen, screen.findViewById(R.id.sb_activities_add_theme), "唱歌");
        screen.findViewById(R.id.btn_activities_add_commit).performClick();
        ServerRule.await(() -> "请选择活动时间".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submission leaves the screen open and stores nothing.
        assertFalse(screen.isFinishing());
        assertTrue(PostApi.state(server.backend()).activities.isEmpty());
    }
}
