/*
 * Tests that call the backend's endpoints directly through ServerRule.api, with no screens, and
 * check the response text and the backend's state objects. user creates a logged-in user with a
 * nickname, and call sends an alternating key-value form as that user. The tests cover purchase
 * refusals and stacked prop days, guild membership, invitation links with matchmaker shares of
 * call income, and the order of real-name verification plus the face service's token checks.
 */
package com.galsavo.mimi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galsavo.mimi.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import backend.StoreApi;
import backend.WalletApi;

/** The server's rules the store, guild, invitation and verification screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private Store.User user(String nickname) {
        Store.User user = server.backend().store.newUser();
        user.profile.put("nickname", nickname);
        server.backend().store.login(user);
        return user;
    }

    private String call(Store.User as, String path, String... form) throws Exception {
        // form alternates keys and values, for example "prop_id", "1", "days", "10".
        return ServerRule.api(server.backend(), as, path, form);
    }

    @Test
    public void propsAreBoughtOnlyForSaleForSomeoneElseAndDaysAddUp() throws Exception {
        Store.User me = user("阿明");
        Store.User her = user("小雨");
        me.credit(1000);
        // Each row is a prop id, a day count and the expected refusal text: prop 4 is event-only,
        // prop 99 does not exist, and 0 days is refused.
        String[][] refused = {{"4", "10", "该道具为活动专属，不可购买"}, {"99", "10", "道具不存在"}, {"1", "0", "请选择购买天数"}};
        for (String[] buy : refused) {
            assertTrue(call(me, "Propstore/buy_prop", "prop_id", buy[0], "days", buy[1], "type", "self").contains(buy[2]));
        }
        assertTrue(call(me, "Propstore/buy_prop", "prop_id", "1", "days", "10", "type", "send", "receive_userid", String.valueOf(me.id)).contains("不能赠送给自己"));
        // The balance is still 1000, so none of the refused calls charged anything.
        assertEquals(1000, me.money());

        call(me, "Propstore/buy_prop", "prop_id", "1", "days", "10", "type", "self");
        call(me, "Propstore/buy_prop", "prop_id", "1", "days", "10", "type", "self");
        // Two ten-day buys of prop 1 cost 100 in total, 50 each.
        assertEquals(900, me.money());
        StoreApi.State state = StoreApi.state(server.backend());
        // The two buys end up in one bag entry, and its end time lands about 20 days ahead, so the
        // second buy extended the first.
        assertEquals(1, state.bags.size());
        long left = state.bags.get(0).endtime - System.currentTimeMillis() / 1000;
        // The 19-to-20-day window allows for seconds passing between the purchase and this check.
        assertTrue(left > 19 * 86400 && left <= 20 * 86400);
        assertTrue(call(her, "user/my_purchased", "type", "head").contains("\"data\":[]"));
        // Another user sees an empty headwear list and cannot use my bag entry.
        assertTrue(call(her, "Propstore/use_prop", "mypurchased_id", String.valueOf(state.bags.get(0).id)).contains("背包中没有该道具"));
    }

    @Test
    public void guildsTakeOneMembershipAndTheLeaderStays() throws Exception {
        Store.User me = user("阿明");
        Store.User boss = user("老王");
        StoreApi.Guild mine = StoreApi.state(server.backend()).newGuild("王者公会", boss);
        assertTrue(call(me, "guild/my_guild_member").contains("您还没有加入公会"));
        assertTrue(call(me, "guild/join", "id", String.valueOf(mine.id)).contains("已加入王者公会"));
        // The first guild in the backend's list is used as a second guild. Joining it while a
        // member of 王者公会 is refused.
        String other = String.valueOf(StoreApi.state(server.backend()).guilds.get(0).id);
        assertTrue(call(me, "guild/join", "id", other).contains("请先退出当前公会"));
        assertTrue(call(me, "guild/my_guild_member").contains("\"nickname\":\"老王\""));
        assertTrue(call(boss, "guild/logout").contains("会长不能退出公会"));
        // member_num 2 counts the leader and me.
        assertTrue(call(me, "guild/lists", "searchvalue", "王者").contains("\"member_num\":2"));
    }

    @Test
    public void inviteCodesLevelsAndTheSharesOfAMembersCallEarnings() throws Exception {
        Store.User me = user("阿明");
        String myCode = String.valueOf(me.info().get("unique_id"));
        // Entering my own code as the inviter leaves my invitedBy entry null.
        call(me, "user/improve_information", "nickname", "阿明", "age", "25", "invite_unid", myCode);
        Store.User her = user("小雨");
        her.profile.put("gender", 1);
        call(her, "user/improve_information", "nickname", "小雨", "age", "22", "gender", "1", "invite_unid", myCode);
        // A later call with another code does not replace the first link: her inviter stays me.
        call(her, "user/improve_information", "nickname", "小雨", "age", "22", "gender", "1", "invite_unid", "100999");
        StoreApi.State state = StoreApi.state(server.backend());
        assertEquals(null, state.invitedBy.get(me.id));
        assertEquals(Integer.valueOf(me.id), state.invitedBy.get(her.id));

        // my matchmaker order counts once paid: 金牌红娘, a 20% share
        call(me, "payment/interface", "type", "alipay_app", "act", "match", "amount", "999", "vip_level", "3");
        WalletApi.State wallet = WalletApi.state(server.backend());
        // The unpaid order leaves my level at 0. Only wallet.pay on that order's number raises it
        // to 3.
        assertTrue(call(me, "match/check_match_info").contains("\"matchmaker_level\":0"));
        wallet.pay(wallet.lastOrder(me).no);
        assertTrue(call(me, "match/check_match_info").contains("\"matchmaker_level\":3"));

        // a paid minute of a voice call she takes
        Store.User caller = user("大刘");
        caller.credit(1000);
        // The parameter name rocess_node is sent as the server reads it. Launching the call
        // returns the voice_id that the regex below pulls out.
        String voice = call(caller, "message/complete_process_voice", "rocess_node", "launch", "type", "voice",
                "from_user_id", String.valueOf(caller.id), "to_user_id", String.valueOf(her.id));
        String id = voice.replaceAll(".*\"voice_id\":\"(\\d+)\".*", "$1");
        String[] form = {"from_user_id", String.valueOf(caller.id), "to_user_id", String.valueOf(her.id), "voice_id", id, "total_time", "30"};
        // Her connect and then the caller's deduction, with total_time 30, make the charge that
        // gives her points.
        call(her, "message/complete_process_voice", concat("rocess_node", "connect", form));
        call(caller, "message/complete_process_voice", concat("rocess_node", "deduction", form));
        long points = her.score();
        assertTrue(points > 0);
        // My share is her points times 20 / 100 in integer arithmetic; for example, 153 points
        // would give 30.
        assertEquals(points * 20 / 100, me.score());
        String income = call(me, "invite/invite_income", "type", "voice", "user_id", String.valueOf(her.id));
        assertTrue(income.contains("\"amount\":\"" + me.score() + "\"") && income.contains("\"nickname\":\"大刘\""));
        assertTrue(call(me, "invite/invite_income", "type", "video", "user_id", String.valueOf(her.id)).contains("\"data\":[]"));
        assertTrue(call(her, "invite/invite_income", "type", "all", "user_id", String.valueOf(me.id)).contains("该用户不是您的团队成员"));
    }

    private static String[] concat(String key, String value, String[] form) {
        // Builds the key and value followed by form. copyOf makes an array of the full length, and
        // arraycopy fills it from index 2; ("k", "v", {a, b}) gives {k, v, a, b}.
        String[] all = java.util.Arrays.copyOf(new String[]{key, value}, form.length + 2);
        System.arraycopy(form, 0, all, 2, form.length);
        return all;
    }

    @Test
    public void realNameIsOneRequestAtATimeAndTheFaceServiceNeedsItsToken() throws Exception {
        Store.User me = user("阿明");
        // Registering a.jpg as an upload makes it a valid ID photo. b.jpg, which was never
        // uploaded, is refused.
        server.backend().store.uploads.put("/uploads/a.jpg", new byte[]{1});
        // The ID number sequence: a leading X fails the format check, while a trailing x or X
        // passes. A second submit while the first is pending is refused. Once the stored request's
        // status is set to "2", a new submit is accepted.
        assertTrue(call(me, "user/verify", "truename", "王明", "idcard", "X10101199003071234", "aimage", "/uploads/a.jpg", "bimage", "/uploads/a.jpg").contains("身份证号格式不正确"));
        assertTrue(call(me, "user/verify", "truename", "王明", "idcard", "11010119900307123x", "aimage", "/uploads/a.jpg", "bimage", "/uploads/b.jpg").contains("身份证照片无效"));
        assertTrue(call(me, "user/verify", "truename", "王明", "idcard", "11010119900307123x", "aimage", "/uploads/a.jpg", "bimage", "/uploads/a.jpg").contains("提交成功"));
        assertTrue(call(me, "user/verify", "truename", "王明", "idcard", "11010119900307123x", "aimage", "/uploads/a.jpg", "bimage", "/uploads/a.jpg").contains("正在审核中"));
        StoreApi.state(server.backend()).verifies.get(me.id).status = "2";
        assertTrue(call(me, "user/verify", "truename", "王明", "idcard", "11010119900307123X", "aimage", "/uploads/a.jpg", "bimage", "/uploads/a.jpg").contains("提交成功"));

        // The token endpoint without client credentials answers invalid_client, and a made-up
        // access token gets error_code 110.
        assertTrue(call(me, "oauth/2.0/token", "grant_type", "password").contains("invalid_client"));
        assertTrue(call(me, "rest/2.0/face/v3/match?access_token=24.forged").contains("\"error_code\":110"));
    }
}
