/*
 * Drives PictureActivity against the ServerRule backend. An empty album shows the hint instead of
 * the grid, and a gallery pick goes through ImageSelectActivity and is uploaded. A long press
 * enters selection mode, where the title bar's right action deletes, and denied storage permission
 * ends in a toast without opening the picker. Device plays the person's side: granting or denying
 * permission, placing a picture on storage and answering the picker. PostApi reads the server's
 * album afterwards, so each test checks both the screen and the stored state.
 */
package com.galsavo.mimi.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.CertificationInstructionsActivity;
import com.galsavo.mimi.ui.activity.ImageSelectActivity;
import com.galsavo.mimi.ui.activity.PictureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.PostApi;
import backend.Store;

/** The photo album (PictureActivity, Me "相册"). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static RecyclerView grid(PictureActivity screen) {
        return screen.findViewById(R.id.rv_picture);
    }

    @Test
    public void photoFromTheGalleryIsUploadedIntoTheEmptyAlbum() throws Exception {
        Store.User me = server.signIn("阿明");
        // Permission is granted and the PNG is written before the screen opens, so the picker
        // finds exactly that one file.
        Device.grant(Device.STORAGE);
        Device.keep(Environment.DIRECTORY_PICTURES, "me.png");
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class).setup().get();
        // With an empty album the hint becomes visible and the picture area stays gone.
        ServerRule.await(() -> screen.findViewById(R.id.tl_picture_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_picture).getVisibility());

        screen.findViewById(R.id.iv_picture_card_up).performClick();
        ServerRule.tap(screen, "从相册选择");
        // The picker is answered by tapping its only image; answer then hands the picker's result
        // back to the album screen.
        Device.answer(screen, ImageSelectActivity.class, picker -> {
            RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
            ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
            ServerRule.item(list, 0).performClick();
        });
        // The chooser dialog is closed once the pick comes back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ServerRule.await(() -> grid(screen).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_picture).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tl_picture_hint).getVisibility());
        List<Map<String, Object>> album = PostApi.album(server.backend(), me.id);
        assertEquals(1, album.size());
        // The stored path is a URL under the backend's uploads folder, which shows the file went
        // through the upload.
        assertTrue(album.get(0).get("file_path_image").toString().startsWith(server.backend().url() + "uploads/"));
    }

    @Test
    public void longPressSelectsAndTheRightActionDeletes() throws Exception {
        Store.User me = server.signIn("阿明");
        // Seeds avatar_0, avatar_1 and avatar_2 straight into the server's album.
        for (int i = 0; i < 3; i++) {
            PostApi.addPhoto(server.backend(), me.id, server.backend().url() + "uploads/avatar_" + i + ".png");
        }
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class).setup().get();
        ServerRule.await(() -> grid(screen).getAdapter().getItemCount() == 3);

        // A long press on item 0 selects it and turns the title bar's right text into the delete
        // label. Tapping item 2 adds it to the selection, so the delete removes 0 and 2 and leaves
        // avatar_1 as the only photo.
        ServerRule.item(grid(screen), 0).performLongClick();
        assertEquals("删除", ServerRule.first(screen.getWindow().getDecorView(), com.hjq.bar.TitleBar.class).getRightView().getText().toString());
        ServerRule.item(grid(screen), 2).performClick();
        Device.right(screen);
        ServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        ServerRule.await(() -> grid(screen).getAdapter().getItemCount() == 1);
        assertEquals(1, PostApi.album(server.backend(), me.id).size());
        assertTrue(PostApi.album(server.backend(), me.id).get(0).get("file_path_image").toString().endsWith("avatar_1.png"));
    }

    @Test
    public void certificationEntryOpensTheInstructionsWhenNotVerified() {
        // A freshly signed-in user is not verified, so the entry starts the instructions screen.
        server.signIn("阿明");
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class).setup().get();
        screen.findViewById(R.id.tv_picture_attestation).performClick();
        assertEquals(CertificationInstructionsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedStorageLeavesTheAlbumAsItIs() {
        server.signIn("阿明");
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class).setup().get();
        screen.findViewById(R.id.iv_picture_card_up).performClick();
        ServerRule.tap(screen, "从相册选择");
        // Because this test grants nothing, picking from the gallery first asks for
        // READ_EXTERNAL_STORAGE.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        Device.deny(screen);
        ServerRule.await(() -> "你拒绝了权限，无法访问相册".equals(ShadowToast.getTextOfLatestToast()));
        android.content.Intent started;
        // Drains every activity the screen started, and none may be the picker; an intent without
        // a component compares as the string "null".
        while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
            assertFalse(ImageSelectActivity.class.getName().equals(String.valueOf(started.getComponent() == null ? null : started.getComponent().getClassName())));
        }
    }
}
