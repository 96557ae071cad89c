/*
 * Tests of the 动态 tab's video page and of the title bar's gender filter, each run on a Home opened
 * at a chosen pager page through FeedHome. The posts are stored straight into the server's feed,
 * some of type "bbs" and some of type "video". The test then waits, through FeedHome's polling
 * helpers, for a page to list exactly the expected contents. The filter test follows the title
 * icon's drawable through its cycle and checks that each tap reloads whichever page is shown.
 */
package com.galsavo.mimi.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.VideoListActivity;
import com.galsavo.mimi.ui.fragment.NewDynamicFragment;
import com.galsavo.mimi.ui.fragment.VideoListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.FeedApi;
import backend.Store;

/** The 视频 page, and the title-bar gender filter over the shown page. */
@RunWith(RobolectricTestRunner.class)
public class FeedFilterTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void videoPageListsStoredVideosLikesAndPlays() throws Exception {
        Store.User me = server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        // A picture post, which the video page must leave out: the list below holds exactly one
        // item.
        FeedHome.post(server, she, "图文", "/uploads/p.png;");
        FeedApi.Feed.Post video = FeedHome.feed(server).add(she, "video", "跳舞", "/uploads/v.mp4;", "上海", "1", "", "");
        // Page 2 of the 动态 pager is the video page.
        try (FeedHome home = new FeedHome(2)) {
            VideoListFragment page = home.page(VideoListFragment.class);
            RecyclerView list = FeedHome.rows(page, R.id.rv_video_list, 1);
            View card = list.getLayoutManager().findViewByPosition(0);
            assertEquals("跳舞", ((TextView) card.findViewById(R.id.tv_recommend_content)).getText().toString());
            TextView like = card.findViewById(R.id.tv_dynamic_list_like);

            like.performClick();
            // The like is done once the server records it and the card's count reads "1"; the card
            // is looked up again each poll, because a rebind may replace the view held in card.
            ServerRule.await(() -> video.likers.contains(me.id) && FeedHome.layout(list)
                    && "1".equals(((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_dynamic_list_like)).getText().toString()));

            list.getLayoutManager().findViewByPosition(0).performClick();
            Intent play = shadowOf(home.home).getNextStartedActivity();
            assertEquals(VideoListActivity.class.getName(), play.getComponent().getClassName());
            // The playing screen gets the stored path as a full URL, without its leading slash or
            // trailing ';'.
            assertEquals(server.backend().url() + "uploads/v.mp4", play.getStringExtra("video_url"));
        }
    }

    @Test
    public void titleIconCyclesAllWomenMenAndReloadsTheShownPage() throws Exception {
        server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        Store.User he = FeedHome.user(server, "阿明", 0);
        FeedHome.post(server, she, "她的", "");
        FeedHome.post(server, he, "他的", "");
        // Video paths stored here have no trailing ';'.
        FeedHome.feed(server).add(she, "video", "她的视频", "/uploads/v1.mp4", "", "1", "", "");
        FeedHome.feed(server).add(he, "video", "他的视频", "/uploads/v2.mp4", "", "1", "", "");
        try (FeedHome home = new FeedHome(1)) {
            NewDynamicFragment newest = home.page(NewDynamicFragment.class);
            // Before any tap the page already lists only her post.
            FeedHome.shows(newest, R.id.rv_dynamic_list, "她的");
            TextView filter = home.dynamic().getTitleBar().getRightView();

            // The first tap shows the women icon and the list stays as it was; the second shows
            // the men icon and only his post; the third shows the all icon and both posts, newest
            // first.
            home.filter();
            assertEquals(R.mipmap.sex_woman, shadowOf(filter.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
            FeedHome.shows(newest, R.id.rv_dynamic_list, "她的");
            home.filter();
            assertEquals(R.mipmap.sex_man, shadowOf(filter.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
            FeedHome.shows(newest, R.id.rv_dynamic_list, "他的");
            home.filter();
            assertEquals(R.mipmap.sex_all, shadowOf(filter.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
            FeedHome.shows(newest, R.id.rv_dynamic_list, "他的", "她的");

            ((ViewPager) home.dynamic().getView().findViewById(R.id.vp_dynamic_pager)).setCurrentItem(2);
            // After the newest page's cycle ended on all, the video page still lists only her
            // video; the next tap keeps it, and the one after shows only his.
            VideoListFragment video = home.page(VideoListFragment.class);
            FeedHome.shows(video, R.id.rv_video_list, "她的视频");
            home.filter();
            FeedHome.shows(video, R.id.rv_video_list, "她的视频");
            home.filter();
            FeedHome.shows(video, R.id.rv_video_list, "他的视频");
        }
    }
}
