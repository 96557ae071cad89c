package com.galsavo.mimi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.HerOpenBoxActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ProfileApi;
import backend.Store;

/** Who opened my box, I like, likes me (HerOpenBoxActivity types 1, 2, 3 from the Me tab). */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Puts the title and type into the intent; setup() takes the activity through create, start
     * and resume, so its list request is already sent when this returns.
     */
    private static HerOpenBoxActivity list(String title, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HerOpenBoxActivity.class)
                .putExtra("title", title).putExtra("type", type);
        return Robolectric.buildActivity(HerOpenBoxActivity.class, intent).setup().get();
    }

    /** The rows' names once the list answered (an empty list shows the empty layout). */
    private static RecyclerView rows(HerOpenBoxActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.her_open_box_rv);
        // A RecyclerView under Robolectric gets no children until it is measured and laid out. The
        // poll therefore lays it out again on every try, and stops once the async answer has been
        // bound to at least one row.
        ServerRule.await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 720, 1280);
            return rows.getChildCount() > 0;
        });
        return rows;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theThreeListsShowWhatTheServerRecorded() throws Exception {
        Store.User me = server.signIn("我");
        Store.User fan = ProfileTest.user(server, "阿花");
        fan.profile.put("city", "苏州");
        fan.profile.put("height", "162");
        fan.profile.put("work", "护士");
        Store.User liked = ProfileTest.user(server, "阿梅");
        Store.User opener = ProfileTest.user(server, "阿兰");
        ProfileTest.as(server, fan, "user/follow", "id", String.valueOf(me.id));
        ProfileTest.as(server, me, "user/follow", "id", String.valueOf(liked.id));
        // The box area records each open it makes.
        ProfileApi.relations(server.backend()).recordBoxOpen(opener.id, me.id);

        HerOpenBoxActivity likesMe = list("喜欢我的", 3);
        assertEquals("喜欢我的", likesMe.getTitle().toString());
        RecyclerView rows = rows(likesMe);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("阿花", text(row, R.id.her_open_nick_name));
        assertEquals("23", text(row, R.id.mine_open_user_info_age));
        // The time label comes before " · " and the city stored in the fan's profile comes after
        // it.
        assertEquals("刚刚 · 苏州", text(row, R.id.her_open_box_city));
        // Height gets a "cm" suffix and is joined to the work field by " | ".
        assertEquals("162cm | 护士", text(row, R.id.her_open_work_box));
        row.performClick();
        Intent profile = shadowOf(likesMe).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing user_id extra fails this check unless the
        // fan's id is itself 0.
        assertEquals(fan.id, profile.getIntExtra("user_id", 0));

        // Each call builds a fresh activity for its type; only the first row's name is checked.
        assertEquals("阿梅", text(rows(list("我喜欢的", 2)).getChildAt(0), R.id.her_open_nick_name));
        assertEquals("阿兰", text(rows(list("ta开的我", 1)).getChildAt(0), R.id.her_open_nick_name));
    }

    @Test
    public void anEmptyListShowsTheEmptyLayout() {
        server.signIn("我");
        RecyclerView rows = rows(list("喜欢我的", 3));
        // With nothing recorded the adapter still counts one item, the empty layout, and the test
        // only requires it to carry some non-empty text.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNotNull(ServerRule.first(rows.getChildAt(0), TextView.class));
        assertTrue(((TextView) ServerRule.first(rows.getChildAt(0), TextView.class)).getText().length() > 0);
    }
}
