/*
 * Calls the feed endpoints of the in-process server directly and reads the answers through the
 * app's own response beans, so the beans and the server's JSON must agree. Each call logs the user
 * in on the server, sends the form fields and parses the {code, msg, data} envelope. Code 1 is
 * success and its data is decoded with Backend.GSON; code 0 carries a refusal message. The tests
 * assert listing order, paging and filters, comment and like rules, and who may delete what,
 * checking the server's stored objects as well as its answers.
 */
package com.galsavo.mimi.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.http.api.DynamicCommentsApi;
import com.galsavo.mimi.http.api.DynamicDetailApi;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.FeedApi;
import backend.Store;

/** The feed server's rules, read through the app's beans. */
@RunWith(RobolectricTestRunner.class)
public class FeedServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The answer's envelope ({code, msg, data}). */
    private JsonObject post(Store.User user, String path, String... fields) throws Exception {
        // Logs the user in on the server before the call is sent as that user.
        server.backend().store.login(user);
        return JsonParser.parseString(ServerRule.api(server.backend(), user, path, fields)).getAsJsonObject();
    }

    private <T> T data(JsonObject answer, Class<T> type) {
        // The whole answer is the failure message, so an unexpected refusal shows its msg in the
        // test output.
        assertEquals(answer.toString(), 1, answer.get("code").getAsInt());
        return Backend.GSON.fromJson(answer.get("data"), type);
    }

    private List<String> list(Store.User viewer, String... fields) throws Exception {
        List<String> contents = new ArrayList<>();
        // Keeps only each item's content, in the order the server answered.
        for (DynamicListApi.Bean.DynamicData item : data(post(viewer, "bbs/list", fields), DynamicListApi.Bean.class).getData()) {
            contents.add(item.getContent());
        }
        return contents;
    }

    private static void refused(JsonObject answer, String message) {
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals(message, answer.get("msg").getAsString());
    }

    @Test
    public void listsPageByListRowsFilterByGenderAndKeepTextOnlyPostsOutOfRecommended() throws Exception {
        Store.User me = FeedHome.user(server, "阿强", 0);
        Store.User she = FeedHome.user(server, "小美", 1);
        Store.User he = FeedHome.user(server, "阿明", 0);
        FeedHome.post(server, she, "只有字", "");
        FeedHome.post(server, she, "一张图", "/uploads/a.png;");
        // This image field ends in a double semicolon, which leaves an empty part after the link.
        FeedHome.post(server, he, "他的图", "http://img.example/b.png;;");
        // Stored with type video rather than bbs, with the viewer among its likers.
        FeedHome.feed(server).add(she, "video", "视频", "/uploads/v.mp4;", "", "0", "", "").likers.add(me.id);

        // Gender 1 lists only that poster's posts, newest first, and type bbs leaves the video
        // out.
        assertEquals(List.of("一张图", "只有字"), list(me, "sort", "new", "type", "bbs", "gender", "1", "page", "1", "list_rows", "20"));
        // Gender 2 lists posters of both genders; with list_rows 2, page 1 takes the two newest of
        // three posts and page 2 the one left.
        assertEquals(List.of("他的图", "一张图"), list(me, "sort", "new", "type", "bbs", "gender", "2", "page", "1", "list_rows", "2"));
        assertEquals(List.of("只有字"), list(me, "sort", "new", "type", "bbs", "gender", "2", "page", "2", "list_rows", "2"));
        // Recommended drops the text-only post; with no likes, the two picture posts stay newest
        // first.
        assertEquals(List.of("他的图", "一张图"), list(me, "sort", "recommend", "type", "bbs", "gender", "2", "page", "1", "list_rows", "20"));
        assertEquals(List.of("视频"), list(me, "sort", "recommend", "type", "video", "gender", "1", "page", "1", "list_rows", "20"));

        // Without page or list_rows the answer still holds all three posts, newest first: index 0
        // is his image post, 1 is hers with an image, 2 is text-only.
        List<DynamicListApi.Bean.DynamicData> items = data(post(me, "bbs/list", "sort", "new", "type", "bbs", "gender", "2"), DynamicListApi.Bean.class).getData();
        assertTrue(items.get(2).getImages_url().isEmpty());
        // The absolute link is kept as sent, and the empty part after the double semicolon yields
        // no entry.
        assertEquals(List.of("http://img.example/b.png"), items.get(0).getImages_url());
        // A relative path gets the server's base url: /uploads/a.png becomes url() followed by
        // uploads/a.png.
        assertEquals(server.backend().url() + "uploads/a.png", items.get(1).getImages_url().get(0));
        assertEquals(she.easemobUser, items.get(1).getEasemob_username());
        // createtime is in seconds, so it is compared with the clock divided by 1000, within a
        // minute.
        assertTrue(Math.abs(items.get(0).getCreatetime() - System.currentTimeMillis() / 1000) < 60);
        DynamicListApi.Bean.DynamicData video = data(post(me, "bbs/list", "type", "video"), DynamicListApi.Bean.class).getData().get(0);
        // is_like is 1 because the viewer is among the video's likers, and likes counts those
        // likers.
        assertEquals(1, video.getIs_like());
        assertEquals(Long.valueOf(1), video.getLikes());
    }

    @Test
    public void commentsNeedTextAndRepliesAndLikesGoToTheirComment() throws Exception {
        Store.User me = FeedHome.user(server, "阿强", 0);
        Store.User she = FeedHome.user(server, "小美", 1);
        FeedApi.Feed.Post post = FeedHome.post(server, she, "早安", "");
        String id = String.valueOf(post.id);

        // Content of a single space counts as empty and is refused.
        refused(post(me, "bbs/comment", "id", id, "content", " ", "type", "bbs"), "请输入评论内容");
        assertEquals("评论成功", post(me, "bbs/comment", "id", id, "content", "第一", "type", "bbs").get("msg").getAsString());
        post(me, "bbs/comment", "id", id, "content", "第二", "type", "bbs");
        String first = String.valueOf(post.comments.get(0).id);
        // Type bbscomment makes the id a comment id, so this adds a reply under the first comment,
        // not a new comment on the post.
        post(she, "bbs/comment", "id", first, "content", "回复第一", "type", "bbscomment");
        // Liking the same comment twice toggles it: the first call adds the viewer and the second
        // removes him.
        assertEquals("点赞成功", post(me, "bbs/like", "id", first, "type", "bbscomment").get("msg").getAsString());
        assertTrue(post.comments.get(0).likers.contains(me.id));
        assertEquals("取消点赞", post(me, "bbs/like", "id", first, "type", "bbscomment").get("msg").getAsString());
        assertTrue(post.comments.get(0).likers.isEmpty());

        // Total counts only top-level comments (2), newest first; the second has no replies, so
        // its comments field is null, while the first carries the reply.
        DynamicCommentsApi.Bean comments = data(post(me, "bbs/comment_list", "id", id, "type", "bbs", "page", "1", "list_rows", "50"), DynamicCommentsApi.Bean.class);
        assertEquals(2, comments.getTotal());
        assertEquals("第二", comments.getData().get(0).getContent());
        assertNull(comments.getData().get(0).getComments());
        assertEquals("回复第一", comments.getData().get(1).getComments().get(0).getContent());
        // Listing with type bbscomment and a comment's id returns that comment's replies.
        DynamicCommentsApi.Bean replies = data(post(me, "bbs/comment_list", "id", first, "type", "bbscomment"), DynamicCommentsApi.Bean.class);
        assertEquals(1, replies.getTotal());
        assertEquals("小美", replies.getData().get(0).getNickname());

        DynamicDetailApi.Bean.InfoDTO info = data(post(me, "bbs/detail", "id", id), DynamicDetailApi.Bean.class).getInfo();
        // The detail counts 2 for two comments and one reply, so replies are not counted.
        assertEquals(2, info.getComments());
        assertEquals(she.id, info.getUser().getId());
        // An id with no post behind it is refused.
        refused(post(me, "bbs/detail", "id", "999"), "动态不存在或已删除");
    }

    @Test
    public void onlyThePosterDeletesAPostAndAComment() throws Exception {
        Store.User me = FeedHome.user(server, "阿强", 0);
        Store.User she = FeedHome.user(server, "小美", 1);
        Store.User other = FeedHome.user(server, "路人", 0);
        FeedApi.Feed.Post post = FeedHome.post(server, she, "早安", "");
        // A null parent stores these as top-level comments straight in the feed, without going
        // through the API.
        FeedApi.Feed.Comment mine = FeedHome.feed(server).comment(me, post, null, "我的评论", "");
        FeedApi.Feed.Comment hers = FeedHome.feed(server).comment(she, post, null, "她的评论", "");

        // The viewer may not delete her post, and a third user may not delete the viewer's
        // comment.
        refused(post(me, "bbs/del_con", "id", String.valueOf(post.id), "type", "bbs"), "只能删除自己的动态");
        refused(post(other, "bbs/del_con", "id", String.valueOf(mine.id), "type", "comment"), "无权删除该评论");
        assertEquals("删除成功", post(me, "bbs/del_con", "id", String.valueOf(mine.id), "type", "comment").get("msg").getAsString());
        // Only the deleted comment leaves the post's list; the remaining entry must be the same
        // comment.
        assertEquals(List.of(hers), post.comments);

        assertEquals("删除成功", post(she, "bbs/del_con", "id", String.valueOf(post.id), "type", "bbs").get("msg").getAsString());
        // Deleting the post takes its comments with it, so liking her remaining comment is refused
        // as well.
        assertNull(FeedHome.feed(server).post(post.id));
        refused(post(me, "bbs/like", "id", String.valueOf(hers.id), "type", "bbscomment"), "评论不存在或已删除");
        refused(post(me, "bbs/like", "id", String.valueOf(post.id), "type", "bbs"), "动态不存在或已删除");
    }
}
