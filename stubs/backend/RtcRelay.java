/*
 * Part of the replacement server (see Backend): the channel membership the RTC stand-in
 * (io.agora.rtc2.RtcEngine) keeps here, under /stub/rtc/. State in memory: channel -> member uids.
 */
package backend;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

final class RtcRelay {

    private static final Map<String, Set<Integer>> CHANNELS = new ConcurrentHashMap<>();
    /** "channel:uid" of members who joined with video enabled. */
    private static final Set<String> VIDEO = ConcurrentHashMap.newKeySet();

    private RtcRelay() {}

    /** Registers the routes; a newly started server begins with no channels. */
    static void register(Backend backend) {
        CHANNELS.clear();
        VIDEO.clear();
        // Records that uid is in the channel (video "1": with video on); answers the channel's members.
        backend.stub("rtc/join", call -> {
            String channel = call.need("channel", "channel is missing");
            int uid = uid(call);
            CHANNELS.compute(channel, (name, members) -> {
                Set<Integer> set = members != null ? members : new ConcurrentSkipListSet<>();
                set.add(uid);
                return set;
            });
            if ("1".equals(call.param("video"))) {
                VIDEO.add(channel + ":" + uid);
            } else {
                VIDEO.remove(channel + ":" + uid);
            }
            Backend.log("rtc " + uid + " joined " + channel);
            return members(channel);
        });
        // Records that uid left the channel; an empty channel is dropped.
        backend.stub("rtc/leave", call -> {
            String channel = call.need("channel", "channel is missing");
            int uid = uid(call);
            CHANNELS.computeIfPresent(channel, (name, members) -> {
                members.remove(uid);
                return members.isEmpty() ? null : members;
            });
            Backend.log("rtc " + uid + " left " + channel);
            return members(channel);
        });
        // The uids in the channel, in ascending order (video "1": those with video on).
        backend.stub("rtc/members", call -> {
            String channel = call.need("channel", "channel is missing");
            ArrayList<Integer> members = members(channel);
            if ("1".equals(call.param("video"))) {
                members.removeIf(uid -> !VIDEO.contains(channel + ":" + uid));
            }
            return members;
        });
    }

    private static ArrayList<Integer> members(String channel) {
        Set<Integer> members = CHANNELS.get(channel);
        return members == null ? new ArrayList<>() : new ArrayList<>(members);
    }

    private static int uid(Backend.Call call) throws Backend.Fail {
        String text = call.need("uid", "uid is missing");
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Backend.Fail("uid is not a number: " + text);
        }
    }
}
