/*
 * Tests of the picker dialogs: city, one value on a wheel, and tags, plus a check that the upload
 * tips dialog shows. Each dialog is shown over a SearchUserActivity that is built fresh before
 * every test and serves only as its context. The test drives a dialog by clicking its rows and
 * commit button. The dialog's listener writes the picked value into a one-slot array, and the test
 * asserts on that string.
 */
package com.galsavo.mimi.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.GetTagsApi;
import com.galsavo.mimi.ui.activity.SearchUserActivity;
import com.galsavo.mimi.ui.dialog.CityNameDialog;
import com.galsavo.mimi.ui.dialog.LabelListDialog;
import com.galsavo.mimi.ui.dialog.SingleSelectDialog;
import com.galsavo.mimi.ui.dialog.UpLoadTipsDialog;
import com.galsavo.mimi.widget.WheelView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The pickers: city, one item on a wheel, tags; and the upload tips. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private Activity host;
    /**
     * A one-element array, because the listener lambdas cannot assign a local or reassign a field
     * through a captured variable; JUnit makes a new instance per test, so it starts null each
     * time.
     */
    private final String[] result = new String[1];

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void cityPickerNeedsACityAndReturnsItsName() {
        CityNameDialog dialog = new CityNameDialog(host, R.style.home_vip_dialog);
        dialog.setAddressSelectListener(city -> result[0] = city);
        dialog.show();
        // Committing before any city is chosen must toast and leave the dialog open; result stays
        // untouched.
        dialog.findViewById(R.id.select_address_commit).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        RecyclerView provinces = dialog.findViewById(R.id.province_rv);
        // Row 1 of the province list is 上海市; tapping it fills the city list, and city row 0 then
        // fills the area list.
        assertEquals("上海市", text(HomeListsTest.row(provinces, 1).findViewById(R.id.item_address_value)));
        HomeListsTest.row(provinces, 1).performClick();
        RecyclerView cities = dialog.findViewById(R.id.city_rv);
        HomeListsTest.row(cities, 0).performClick();
        RecyclerView areas = dialog.findViewById(R.id.area_rv);
        assertEquals("徐汇区", text(HomeListsTest.row(areas, 1).findViewById(R.id.item_address_value)));
        HomeListsTest.row(areas, 1).performClick();
        dialog.findViewById(R.id.select_address_commit).performClick();
        // Although area row 1, 徐汇区, was picked, the listener receives 上海市 and the dialog closes.
        assertEquals("上海市", result[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wheelReturnsThePickedItemWithItsUnit() {
        // Five heights with the unit "cm"; the dialog appends the unit to the picked item.
        SingleSelectDialog dialog = new SingleSelectDialog(host, R.style.home_vip_dialog, Arrays.asList("160", "165", "170", "175", "180"), "cm");
        dialog.setSelectCommitListener(picked -> result[0] = picked);
        dialog.show();
        dialog.setTitle("身高");
        // Committing untouched returns 175cm, the fourth item, so the wheel does not start at the
        // first item.
        dialog.findViewById(R.id.single_select_commit).performClick();
        assertEquals("175cm", result[0]);

        // The same dialog is shown again so the wheel can be moved from its starting value.
        dialog.show();
        WheelView wheel = dialog.findViewById(R.id.single_select_wv);
        // Running the main looper lets the wheel lay out, so the item view's height read next is
        // not zero.
        ShadowLooper.idleMainLooper();
        // Scrolls the wheel to an offset of one item's height, taken from the text view inside the
        // wheel's first child.
        wheel.scrollTo(0, ((TextView) ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0)).getHeight());
        long now = SystemClock.uptimeMillis();
        // A synthetic ACTION_UP at 0,0 runs the wheel's release handling, which settles it on an
        // item.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Half a second of looper time lets the settling scroll finish; afterwards the commit
        // returns 165cm.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        dialog.findViewById(R.id.single_select_commit).performClick();
        assertEquals("165cm", result[0]);
    }

    @Test
    public void tagsAreToggledAndJoinedWithCommas() {
        // Built from JSON in the server's shape, so the dialog gets three tags in this order.
        GetTagsApi.Bean tags = new Gson().fromJson("{\"data\":[{\"content\":\"旅行\"},{\"content\":\"美食\"},{\"content\":\"电影\"}]}", GetTagsApi.Bean.class);
        LabelListDialog dialog = new LabelListDialog(host, R.style.home_vip_dialog, tags);
        dialog.show();
        dialog.setTitle("我的标签");
        dialog.setLabelSelectResultListener(picked -> result[0] = picked);
        RecyclerView list = dialog.findViewById(R.id.label_list_rv);
        // Tapping rows 0, 1 and 2 selects all three, and tapping row 1 again deselects 美食, leaving
        // 旅行 and 电影 joined with a comma in list order.
        HomeListsTest.row(list, 0).performClick();
        HomeListsTest.row(list, 1).performClick();
        HomeListsTest.row(list, 2).performClick();
        HomeListsTest.row(list, 1).performClick();
        dialog.findViewById(R.id.label_list_commit).performClick();
        assertEquals("旅行,电影", result[0]);
        // setTitle came after show and must still reach the title view.
        assertEquals("我的标签", text(dialog.findViewById(R.id.label_list_title)));

        UpLoadTipsDialog tips = new UpLoadTipsDialog(host, R.style.home_vip_dialog);
        tips.show();
        assertTrue(tips.isShowing());
    }
}
