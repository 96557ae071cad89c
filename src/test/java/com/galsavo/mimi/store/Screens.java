/*
 * Static helpers shared by the store tests. They read TextView text under a view, activity or
 * dialog, find the dialog that is showing, follow the activity an action started, and wait until
 * the app's HTTP calls are answered. They also drive the image picker with a generated picture and
 * read another user's chat through the backend's stub endpoints. Each helper reads Robolectric's
 * recorded state, meaning shadows and the main looper, so it must be called after the action it
 * checks.
 */
package com.galsavo.mimi.store;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.ui.activity.ImageSelectActivity;
import com.hjq.http.EasyConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

/** What a person does and sees in these tests, and what another user's device sends. */
final class Screens {

    private Screens() {}

    static String text(View root, int id) {
        // The view found must be a TextView. A missing id or another view type throws instead of
        // returning text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searching from the window's decor view covers everything in the activity's window.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        // The dialog's own window is searched, so views inside the dialog content are found, which
        // the activity's tree would not include.
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The dialog on top, if one shows. */
    static Dialog dialog() {
        // Pending main-thread work runs first, so a dialog posted by the last click is shown
        // before it is read. The latest dialog is returned only while it is showing; a dismissed
        // one gives null.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The screen the activity started next, set up. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        // The next recorded intent is taken off the queue. A missing intent, or one for another
        // class, fails with the intent in the message. Otherwise the new screen is built from that
        // same intent, so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " but " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until every request the app sent is answered and the answers are handled. */
    static void answered() {
        // When the app HTTP client's dispatcher has no running calls, idling the main looper
        // delivers the response callbacks they posted.
        ServerRule.await(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** The person picks the only picture on the device in the picker the screen opened. */
    static void pickPicture(AppActivity caller) {
        // Takes the request the caller started for a result and runs the picker on that same
        // intent. The test selects its single item, which pictures made by picture() provide. The
        // picker's result code and data are then passed back to the caller as its activity result.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        ServerRule.item(list, 0).performClick();
        ServerRule.await(picker::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The only picture in the device's Pictures: shapes made from the seed, or (seed 0) one plain colour. */
    static File picture(int seed) throws IOException {
        // Makes a 240×320 grey picture. A non-zero seed adds 12 ovals whose colours, positions and
        // sizes come from Random(seed), so the same seed always gives the same picture. Seed 0
        // skips the loop and leaves plain grey.
        BufferedImage picture = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        Random random = new Random(seed);
        g.setColor(new Color(0x808080));
        g.fillRect(0, 0, 240, 320);
        for (int i = 0; seed != 0 && i < 12; i++) {
            g.setColor(new Color(random.nextInt(0x1000000)));
            // Corners stay below x 200 and y 280, so every oval starts inside the picture, and
            // sizes range from 30 to 149 pixels.
            g.fillOval(random.nextInt(200), random.nextInt(280), 30 + random.nextInt(120), 30 + random.nextInt(120));
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Earlier pictures are deleted so this file is the only one, which pickPicture's wait for
        // a count of 1 depends on.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // The seed is part of the name; seed 7 gives picture7.png.
        File file = new File(dir, "picture" + seed + ".png");
        ImageIO.write(picture, "png", file);
        return file;
    }

    /** What reached the user's chat (their chat client logs in and polls once). */
    static String chatOf(Backend server, Store.User user) {
        try {
            // Logs in as the user on the stub chat endpoint and pulls the numeric session out of
            // the JSON with a regex. If no session field matches, replaceAll leaves the whole
            // response as the session value sent to poll.
            String login = ServerRule.post(server.url() + "stub/chat/login", null, "user", user.easemobUser, "password", user.easemobPassword);
            String session = login.replaceAll(".*\"session\":(\\d+).*", "$1");
            return ServerRule.post(server.url() + "stub/chat/poll", null, "user", user.easemobUser, "session", session);
        } catch (IOException e) {
            // IOException becomes an AssertionError so callers inside await lambdas need no
            // checked exception.
            throw new AssertionError(e);
        }
    }

}
