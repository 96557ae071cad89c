/*
 * Tests the screen that picks a personal photo for verification, opened with a boolean extra that
 * decides the next step. The grid is loaded from the user's album on the backend, with an add tile
 * that uploads a new photo from the image picker. Ticking a photo and committing stores its path
 * in the static ConstantUtils.mFullImgPath and starts the face step or the completion screen.
 */
package com.galsavo.mimi.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.ui.activity.CertificationCompleteActivity;
import com.galsavo.mimi.ui.activity.FaceDetectionActivity;
import com.galsavo.mimi.ui.activity.ImageSelectActivity;
import com.galsavo.mimi.ui.activity.SelectPhotoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.PostApi;
import backend.Store;

/** Picking a personal photo for verification (SelectPhotoActivity). */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * mFullImgPath is a static field that outlives a single test, so it is cleared after each one;
     * otherwise a later test could see this test's pick.
     */
    @org.junit.After
    public void forgetThePickedPath() {
        ConstantUtils.mFullImgPath = null;
    }

    /**
     * The type extra chooses the path after commit: true leads to FaceDetectionActivity, false to
     * CertificationCompleteActivity.
     */
    private static SelectPhotoActivity open(boolean face) {
        return Robolectric.buildActivity(SelectPhotoActivity.class,
                new Intent().putExtra("type", face)).setup().get();
    }

    private static RecyclerView grid(SelectPhotoActivity screen) {
        return screen.findViewById(R.id.picture_rv);
    }

    @Test
    public void plusUploadsANewPhotoAndTheTickedOneGoesToTheFaceStep() throws Exception {
        Store.User me = server.signIn("阿明");
        Device.grant(Device.STORAGE);
        Device.keep(Environment.DIRECTORY_PICTURES, "me.png");
        SelectPhotoActivity screen = open(true);
        // An empty album still shows one tile, the add tile at position 0.
        ServerRule.await(() -> grid(screen).getAdapter().getItemCount() == 1);

        ServerRule.item(grid(screen), 0).performClick();
        // The add tile offers a source; choosing the album opens the image picker, which only
        // lists the one kept file.
        ServerRule.tap(screen, "从相册选择");
        Device.answer(screen, ImageSelectActivity.class, picker -> {
            RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
            ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
            ServerRule.item(list, 0).performClick();
        });
        // The upload is asynchronous, and the grid grows to two once the server has saved the
        // photo.
        ServerRule.await(() -> grid(screen).getAdapter().getItemCount() == 2);
        Map<String, Object> photo = PostApi.album(server.backend(), me.id).get(0);
        // A .png source is stored under a .jpg name, so the screen uploads a converted file rather
        // than the original.
        assertTrue(photo.get("file_path_image").toString().endsWith(".jpg"));

        // Selection happens on the tick area inside the tile, not on the tile itself.
        ServerRule.item(grid(screen), 1).findViewById(R.id.fl_pictrue_check).performClick();
        screen.findViewById(R.id.select_photo_commit).performClick();
        assertEquals(FaceDetectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The ticked photo's server path is what the next step reads from the static field.
        assertEquals(photo.get("file_path_image"), ConstantUtils.mFullImgPath);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void commitNeedsAPickAndWithoutFaceStepGoesToTheEnd() {
        Store.User me = server.signIn("阿明");
        // Adding one photo directly on the backend gives the grid two items, the add tile and this
        // photo, without any upload.
        PostApi.addPhoto(server.backend(), me.id, server.backend().url() + "uploads/avatar_0.png");
        SelectPhotoActivity screen = open(false);
        ServerRule.await(() -> grid(screen).getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.select_photo_commit).performClick();
        // Committing with nothing ticked only toasts and starts nothing.
        assertEquals("请先选择个人照片", ShadowToast.getTextOfLatestToast());

        ServerRule.item(grid(screen), 1).findViewById(R.id.fl_pictrue_check).performClick();
        screen.findViewById(R.id.select_photo_commit).performClick();
        assertEquals(CertificationCompleteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
