/*
 * Covers the post-publishing screen: picking images or a video, previewing and removing tiles,
 * switching between open and private, and submitting to the ServerRule backend. Each test prepares
 * permissions, a fixed location and media files before building the screen, because the screen
 * reads them when it starts. Results are checked on the backend through PostApi.posts, filtered by
 * user and post type. Uploaded image URLs are fetched back to show that the file content reached
 * the server.
 */
package com.galsavo.mimi.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.DynamicAddActivity;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.ui.activity.ImageSelectActivity;
import com.galsavo.mimi.ui.activity.VideoSelectActivity;
import com.hjq.widget.layout.SettingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import backend.PostApi;
import backend.Store;

/** Publishing a post (DynamicAddActivity, from the feed's release icon). */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static RecyclerView tiles(DynamicAddActivity screen) {
        return screen.findViewById(R.id.rl_dynamic_details_add_list);
    }

    /**
     * The location bar's right text holds either the resolved city or the privacy placeholder,
     * depending on the visibility radio button.
     */
    private static String place(DynamicAddActivity screen) {
        return ((SettingBar) screen.findViewById(R.id.sb_dynamic_add_location)).getRightText().toString();
    }

    private static void pickImages(DynamicAddActivity screen, int... positions) {
        Device.answer(screen, ImageSelectActivity.class, picker -> {
            RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
            // Waits only for a non-empty list; callers must pass positions that exist among the
            // kept files.
            ServerRule.await(() -> list.getAdapter().getItemCount() > 0);
            for (int position : positions) {
                ServerRule.item(list, position).performClick();
            }
            Device.right(picker);
        });
    }

    @Test
    public void postWithImagesIsUploadedAndStored() throws Exception {
        Store.User me = server.signIn("阿明");
        Device.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Device.grant(Device.STORAGE);
        // Location and both permissions are set before the screen is built, so the city shown on
        // start comes from these coordinates instead of the placeholder.
        Device.locatedAt(30.27, 120.15);
        File first = Device.keep(Environment.DIRECTORY_PICTURES, "a.png");
        Device.keep(Environment.DIRECTORY_PICTURES, "b.png");
        Device.keep(Environment.DIRECTORY_PICTURES, "c.png");
        DynamicAddActivity screen = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        String city = place(screen);
        // Shows that a real place was resolved; the value is kept and compared again after
        // toggling privacy.
        assertFalse(city.equals("保密"));

        // "+" first offers a video or images; pick three images.
        ServerRule.item(tiles(screen), 0).performClick();
        // The add tile first asks for the media kind; choosing images leads to the image picker
        // that pickImages answers.
        ServerRule.tap(screen, "图片");
        pickImages(screen, 0, 1, 2);
        // Three image tiles plus the add tile give four items.
        assertEquals(4, tiles(screen).getAdapter().getItemCount());

        // Tap a picture: the preview opens at it.
        ServerRule.item(tiles(screen), 1).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getStringArrayListExtra("imageList").size());
        // The preview receives only the three images, and the tapped tile's position is passed on
        // as the start index.
        assertEquals(1, preview.getIntExtra("imageIndex", -1));

        // Long press removes it once confirmed.
        ServerRule.item(tiles(screen), 2).performLongClick();
        // Removal waits for confirmation; without this tap the tile count would stay at four.
        ServerRule.tap(screen, "确定");
        assertEquals(3, tiles(screen).getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.et_dynamic_add_conent)).setText("周末去爬山");
        screen.findViewById(R.id.rb_dynamic_add_privacy).performClick();
        // Choosing private replaces the city with the placeholder, and choosing open restores the
        // remembered city, which is then stored as the post's address.
        assertEquals("保密", place(screen));
        screen.findViewById(R.id.rb_dynamic_add_open).performClick();
        assertEquals(city, place(screen));
        // Device.right triggers submission, which finishes the screen once the server has stored
        // the post.
        Device.right(screen);
        ServerRule.await(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        List<Map<String, Object>> posts = PostApi.posts(server.backend(), me.id, "bbs", me);
        assertEquals(1, posts.size());
        Map<String, Object> post = posts.get(0);
        assertEquals(me.id, post.get("user_id"));
        assertEquals("周末去爬山", post.get("content"));
        assertEquals("bbs", post.get("type"));
        // openswitch is 1 for an open post and 0 for a private one, as the video test shows.
        assertEquals(1, post.get("openswitch"));
        assertEquals(city, post.get("address"));
        List<?> images = (List<?>) post.get("images_url");
        // Three picked images minus the one removed leaves two uploads.
        assertEquals(2, images.size());
        for (Object url : images) {
            assertTrue(url.toString().startsWith(server.backend().url() + "uploads/"));
        }
        // The first stored URL is downloaded, and its byte count must equal the first kept file,
        // so the upload is not empty or cut short.
        assertEquals(first.length(), new java.net.URL(images.get(0).toString()).openStream().readAllBytes().length);
    }

    @Test
    public void postWithVideoSendsTheVideoAsItsOnlyImage() throws Exception {
        Store.User me = server.signIn("阿明");
        Device.grant(Device.STORAGE);
        Device.keep(Environment.DIRECTORY_MOVIES, "trip.mp4");
        DynamicAddActivity screen = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        ServerRule.item(tiles(screen), 0).performClick();
        ServerRule.tap(screen, "视频");
        Device.answer(screen, VideoSelectActivity.class, picker -> {
            RecyclerView list = picker.findViewById(R.id.rv_video_select_list);
            // Exactly one video file was kept in the movies folder, so the picker shows one row;
            // picking it returns without a confirm step.
            ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
            ServerRule.item(list, 0).performClick();
        });
        // After a video is chosen the grid holds a single tile.
        assertEquals(1, tiles(screen).getAdapter().getItemCount());
        screen.findViewById(R.id.rb_dynamic_add_privacy).performClick();
        Device.right(screen);
        ServerRule.await(screen::isFinishing);

        Map<String, Object> post = PostApi.posts(server.backend(), me.id, "video", me).get(0);
        assertEquals("video", post.get("type"));
        assertEquals(0, post.get("openswitch"));
        assertEquals(1, ((List<?>) post.get("images_url")).size());
        // List.toString closes with a bracket, so with one element this shows the only URL ends in
        // .mp4.
        assertTrue(post.get("images_url").toString().endsWith(".mp4]"));
    }

    @Test
    public void emptyPostIsRefusedAndDeniedLocationStaysSecret() {
        Store.User me = server.signIn("阿明");
        DynamicAddActivity screen = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        // The location prompt is answered "deny".
        Device.deny(screen);
        // Denial is reported by a toast and the location bar keeps the placeholder.
        ServerRule.await(() -> "你拒绝了权限，无法访问位置信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保密", place(screen));

        Device.right(screen);
        // Empty content is refused before anything is sent, so the screen stays open and no post
        // is stored.
        ServerRule.await(() -> "请输入动态内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(PostApi.posts(server.backend(), me.id, "bbs", me).isEmpty());
    }
}
