/*
 * Walks the real-name and real-person verification flows through their activities against the
 * ServerRule backend and checks what the backend stored. The real-name test feeds the ID form a
 * table of inputs, each failing one validation. It then uploads both card sides and follows the
 * request from pending to approved by editing backend state and resuming AuthCenterActivity. The
 * face test supplies camera frames through the FrontCamera shadows. It calls toTheCamera for every
 * attempt, so each frame is judged on a newly opened camera screen.
 */
package com.galsavo.mimi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.FrontCamera;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.AuthCenterActivity;
import com.galsavo.mimi.ui.activity.AuthNameActivity;
import com.galsavo.mimi.ui.activity.AuthTipsActivity;
import com.galsavo.mimi.ui.activity.CertificationCompleteActivity;
import com.galsavo.mimi.ui.activity.CertificationInstructionsActivity;
import com.galsavo.mimi.ui.activity.FaceDetectionActivity;
import com.galsavo.mimi.ui.activity.SelectPhotoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.PostApi;
import backend.StoreApi;
import backend.Store;

/** Real-name verification (AuthCenter, AuthName, AuthTips) and the real-person face check. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void putTheCameraAway() {
        // Runs after every test, failed ones included, so FrontCamera is removed before the next
        // test starts.
        FrontCamera.remove();
    }

    /**
     * Reads the real-name row's status text on AuthCenterActivity: 去认证 with no request, 审核中 while
     * pending, and the masked name once approved.
     */
    private static String label(Activity center) {
        return Screens.text(center, R.id.auth_center_sm_st);
    }

    @Test
    public void realNameFormChecksEachFieldAndSendsAPendingRequest() throws Exception {
        Store.User me = server.signIn("阿明");
        ActivityController<AuthCenterActivity> screen = Robolectric.buildActivity(AuthCenterActivity.class).setup();
        AuthCenterActivity center = screen.get();
        ServerRule.await(() -> label(center).equals("去认证"));
        center.findViewById(R.id.auth_center_sm_sl).performClick();
        AuthNameActivity form = Screens.next(center, AuthNameActivity.class);
        EditText name = form.findViewById(R.id.auth_name_true_name_et);
        EditText id = form.findViewById(R.id.auth_name_id_card_et);
        // Each row holds the name, the ID number and the toast expected. Each row clears the
        // previous failure, so the order follows the checks: name, ID present, ID length, front
        // photo. The third ID has 14 digits and fails only the 18-digit check, while the fourth
        // has 18 and reaches the photo check.
        String[][] steps = {{"", "", "真实姓名不能为空"}, {"王明", "", "身份证号不能为空"},
                {"王明", "11010119900307", "请输入18位身份证号"},
                {"王明", "110101199003071234", "请上传身份证正面照片"}};
        for (String[] step : steps) {
            name.setText(step[0]);
            id.setText(step[1]);
            form.findViewById(R.id.auth_name_commit_st).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected submissions may have left a request in the backend.
        assertNull(StoreApi.state(server.backend()).verifies.get(me.id));

        // each side picked and uploaded: the request is stored, pending
        Screens.grantStorage();
        Screens.picture(1);
        // The upload count is read before picking, so the later check can demand exactly two new
        // uploads, one for each card side.
        int stored = server.backend().store.uploads.size();
        form.findViewById(R.id.auth_name_auth_front_iv).performClick();
        Screens.pickPicture(form);
        Screens.answered();
        form.findViewById(R.id.auth_name_commit_st).performClick();
        // With only the front uploaded, the form now stops at the back photo.
        assertEquals("请上传身份证反面照片", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.auth_name_auth_verso_iv).performClick();
        Screens.pickPicture(form);
        Screens.answered();
        form.findViewById(R.id.auth_name_commit_st).performClick();
        ServerRule.await(form::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(stored + 2, server.backend().store.uploads.size());
        // A newly stored request has status "0", the pending state the label below shows as 审核中.
        assertEquals("0", StoreApi.state(server.backend()).verifies.get(me.id).status);

        // The label is expected to update on resume, so pause and resume stand in for returning to
        // the screen.
        screen.pause().resume();
        ServerRule.await(() -> label(center).equals("审核中"));
        center.findViewById(R.id.auth_center_sm_sl).performClick();
        assertEquals("您的实名认证信息正在审核中", ShadowToast.getTextOfLatestToast());
        // Approval is done by editing the stored request directly; after the next resume, 王明
        // appears masked as 王**.
        StoreApi.state(server.backend()).verifies.get(me.id).status = "1";
        screen.pause().resume();
        ServerRule.await(() -> label(center).equals("王**"));
    }

    @Test
    public void tipsLeadToTheInstructions() {
        AuthTipsActivity tips = Robolectric.buildActivity(AuthTipsActivity.class).setup().get();
        assertEquals(6, ((RecyclerView) tips.findViewById(R.id.auth_tips_rv)).getAdapter().getItemCount());
        tips.findViewById(R.id.auth_tips_go_auth).performClick();
        Screens.next(tips, CertificationInstructionsActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {FrontCamera.Lens.class, FrontCamera.Jpeg.class})
    public void onlyMyOwnFaceMatchingMyPhotoMakesMeARealPerson() throws Exception {
        Store.User me = server.signIn("阿明");
        // Picture 3 is stored as an upload and added as the user's album photo, so a camera frame
        // of picture 3 is the one that should match.
        server.backend().store.uploads.put("/uploads/me.png", java.nio.file.Files.readAllBytes(Screens.picture(3).toPath()));
        PostApi.addPhoto(server.backend(), me.id, server.backend().url() + "uploads/me.png");
        // Each row holds a picture index and the toast expected for it; neither index is 3, so
        // both attempts must fail and is_verify_video must stay unset.
        String[][] cameraSees = {{"7", "认证未通过"}, {"0", "未检测到有效人脸"}};
        for (String[] seen : cameraSees) {
            FrontCamera.sees(Screens.picture(Integer.parseInt(seen[0])));
            toTheCamera().findViewById(R.id.cb_face_detection_camera).performClick();
            ServerRule.await(() -> seen[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(me.profile.get("is_verify_video"));

        FrontCamera.sees(Screens.picture(3));
        FaceDetectionActivity camera = toTheCamera();
        camera.findViewById(R.id.cb_face_detection_camera).performClick();
        ServerRule.await(camera::isFinishing);
        // Only the matching frame sets is_verify_video to 1, finishes the camera and opens the
        // completion screen.
        assertEquals(1, me.profile.get("is_verify_video"));
        CertificationCompleteActivity done = Screens.next(camera, CertificationCompleteActivity.class);
        ServerRule.await(() -> Screens.text(done, R.id.tv_certification_complete_status).equals("认证成功"));
    }

    /** AuthCenter -> instructions -> my photos (the album photo ticked) -> the camera, its first frame shown. */
    private FaceDetectionActivity toTheCamera() {
        AuthCenterActivity center = Robolectric.buildActivity(AuthCenterActivity.class).setup().get();
        center.findViewById(R.id.auth_center_zr_sl).performClick();
        CertificationInstructionsActivity instructions = Screens.next(center, CertificationInstructionsActivity.class);
        instructions.findViewById(R.id.certification_instructions_commit).performClick();
        SelectPhotoActivity photos = Screens.next(instructions, SelectPhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.picture_rv);
        // The grid must hold two items before the tick is placed on item 1.
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 2);
        ServerRule.item(grid, 1).findViewById(R.id.fl_pictrue_check).performClick();
        photos.findViewById(R.id.select_photo_commit).performClick();
        // Robolectric records a started activity but does not launch it, so the captured intent is
        // used to build the camera screen.
        Intent next = shadowOf(photos).getNextStartedActivity();
        // Face tokens are counted before the camera opens, so the wait can demand a new token as
        // well as a first frame.
        int tokens = StoreApi.state(server.backend()).faceTokens.size();
        FaceDetectionActivity camera = Robolectric.buildActivity(FaceDetectionActivity.class, next).setup().visible().get();
        ServerRule.await(() -> FrontCamera.frames > 0 && StoreApi.state(server.backend()).faceTokens.size() > tokens);
        ServerRule.awaitRequests();
        return camera;
    }
}
