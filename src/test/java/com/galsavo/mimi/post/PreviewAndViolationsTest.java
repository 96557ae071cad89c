/*
 * Checks two screens. The first is ImagePreviewActivity, started through its static start with a
 * URL list and a starting index. The second is IIIegalPublicityActivity, which lists only banned
 * users from the server. The preview test builds a fresh activity from the intent that start
 * produces. The violation test seeds three users in the store and reads each row's name and ban
 * text.
 */
package com.galsavo.mimi.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.IIIegalPublicityActivity;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;

/** The full-screen image preview and the violation list (Me tab). */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndViolationsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void previewStartsAtTheTappedImageAndATapCloses() {
        String base = server.backend().url() + "uploads/avatar_";
        List<String> urls = Arrays.asList(base + "0.png", base + "1.png", base + "2.png");
        // A plain Activity is enough as the caller, since start only needs something to start the
        // intent from.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ImagePreviewActivity.start(caller, urls, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_image_preview_pager);
        // Index 1 shows as "2/3": the indicator is one-based over the list size.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_image_preview_indicator)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.tv_image_preview_indicator)).getText().toString());
        // Tapping the page finishes the preview.
        pager.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());

        // An empty list starts nothing.
        ImagePreviewActivity.start(caller, Collections.emptyList(), 0);
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void violationListShowsTheBannedMembersOnly() {
        server.signIn("阿明");
        Store store = server.backend().store;
        Store.User until = store.newUser();
        until.profile.put("nickname", "刷屏的");
        // is_forbid is the String "1" here and the Integer 1 below, and both count as banned. The
        // user with a forbidtime shows an end date, and the one without shows the permanent-ban
        // text.
        until.profile.put("is_forbid", "1");
        until.profile.put("forbidtime", "2025-10-01");
        Store.User forever = store.newUser();
        forever.profile.put("nickname", "骗子");
        forever.profile.put("is_forbid", 1);
        // This third user has no is_forbid and must not be listed.
        store.newUser().profile.put("nickname", "好人");

        IIIegalPublicityActivity screen = Robolectric.buildActivity(IIIegalPublicityActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_iiiegal_pub);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        // Rows are joined as name:time; pairs so the checks don't depend on row order.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            shown.append(((TextView) ServerRule.item(list, i).findViewById(R.id.tv_iiiegal_pub_name)).getText()).append(':')
                    .append(((TextView) ServerRule.item(list, i).findViewById(R.id.tv_iiiegal_pub_time)).getText()).append(';');
        }
        assertTrue(shown.toString(), shown.toString().contains("刷屏的:封禁至 2025-10-01;"));
        assertTrue(shown.toString(), shown.toString().contains("骗子:永久封禁;"));
    }
}
