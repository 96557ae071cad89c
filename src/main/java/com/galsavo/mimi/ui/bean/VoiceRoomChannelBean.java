/*
 * Keeps the in-memory state of a voice room: the anchor's id, a fixed array of seats holding user
 * ids, a mute map, a member list and a message list. The update methods return booleans or indexes
 * so callers can tell whether anything changed and which row to refresh. The getters hand out the
 * internal array and lists themselves, so changes made by callers alter this state directly.
 * release empties everything so the object can be reused for another room.
 */
package com.galsavo.mimi.ui.bean;

import android.text.TextUtils;

import com.galsavo.mimi.sp.SpConfigUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceRoomChannelBean {
    private String mAnchorId; //房主；

    /**
     * There are exactly two seats, so any position passed to updateSeat must be 0 or 1. Any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    public static final int MAX_SEAT_NUM = 2;
    private String[] mSeatArray = new String[MAX_SEAT_NUM];

    /**
     * Keys are user ids turned into strings from ints, so user 42 is stored under "42", and
     * isUserMuted must be given that same string.
     */
    private Map<String, Boolean> mUserStatus = new HashMap<>();

    private List<VoiceRoomMemberBean> mMemberList = new ArrayList<>();

    private List<VoiceRoomMessageBean> mMessageList = new ArrayList<>();

    public void release() {
        mAnchorId = null;
        Arrays.fill(mSeatArray, 0, mSeatArray.length, null);
        mUserStatus.clear();
        mMemberList.clear();
        mMessageList.clear();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so setting the same id again, or null over null,
     * returns false and lets callers skip a refresh.
     */
    public boolean setAnchorId(String anchorId) {
        if (TextUtils.equals(anchorId, mAnchorId)) {
            return false;
        }
        mAnchorId = anchorId;
        return true;
    }

    public boolean hasAnchor() {
        return !TextUtils.isEmpty(mAnchorId);
    }

    public boolean isAnchor(String userId) {
        return TextUtils.equals(userId, mAnchorId);
    }

    public boolean isAnchorMyself() {
        return isAnchor(String.valueOf(SpConfigUtils.getUserId()));
    }

    public String[] getSeatArray() {
        return mSeatArray;
    }

    public boolean updateSeat(int position, String userId) {
        String tempId = mSeatArray[position];
        // Only a non-null id equal to the current occupant counts as no change. Clearing an
        // already empty seat with null still returns true.
        if (userId != null && tempId != null && TextUtils.equals(userId, tempId)) {
            return false;
        }
        mSeatArray[position] = userId;
        return true;
    }

    public int indexOfSeatArray(String userId) {
        // Empty seats are skipped. A user who holds no seat, or a null userId, gives -1.
        for (int i = 0; i < mSeatArray.length; i++) {
            String tempId = mSeatArray[i];
            if (tempId == null) {
                continue;
            }
            if (TextUtils.equals(userId, tempId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the lowest free index, or -1 when both seats are taken.
     */
    public int firstIndexOfEmptySeat() {
        for (int i = 0; i < mSeatArray.length; i++) {
            if (mSeatArray[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public boolean isUserMuted(String userId) {
        Boolean mute = mUserStatus.get(userId);
        // A user with no entry in the map counts as not muted.
        return mute != null ? mute : false;
    }

    public void addOrUpdateUserStatus(int userId, boolean mute) {
        mUserStatus.put(String.valueOf(userId), mute);
    }

    public void removeUserStatus(int userId) {
        mUserStatus.remove(String.valueOf(userId));
    }

    public List<VoiceRoomMemberBean> getMemberList() {
        return mMemberList;
    }

    public void addOrUpdateMember(VoiceRoomMemberBean info) {
        // indexOf matches through VoiceRoomMemberBean.equals. A member already in the list is
        // updated in place, so references held elsewhere see the new values, and the list keeps
        // its original order.
        int index = mMemberList.indexOf(info);
        if (index >= 0) {
            VoiceRoomMemberBean target = mMemberList.get(index);
            target.update(info);
        } else {
            mMemberList.add(info);
        }
    }

    public void removeMember(String userId) {
        // The probe built from userId alone finds an entry only as far as
        // VoiceRoomMemberBean.equals compares by that id. The same holds for indexOfMemberList.
        VoiceRoomMemberBean target = new VoiceRoomMemberBean(userId);
        mMemberList.remove(target);
    }

    public VoiceRoomMemberBean getMember(String userId) {
        // This is a linear search on getUserId that returns the first match, or null when no
        // member has that id.
        for (VoiceRoomMemberBean temp :
                mMemberList) {
            if (TextUtils.equals(userId, temp.getUserId())) {
                return temp;
            }
        }
        return null;
    }

    public String getMemberAvatar(String userId) {
        VoiceRoomMemberBean info = getMember(userId);
        return info.getAvatar();
    }

    public String getMemberNickName(String userId) {
        VoiceRoomMemberBean info = getMember(userId);
        return info.getNickname();
    }

    public int indexOfMemberList(String userId) {
        VoiceRoomMemberBean temp = new VoiceRoomMemberBean(userId);
        return mMemberList.indexOf(temp);
    }

    public List<VoiceRoomMessageBean> getMessageList() {
        return mMessageList;
    }

    public int addMessage(VoiceRoomMessageBean info) {
        // Returns the index of the appended message, so if the list held 3 messages the new one is
        // at index 3.
        mMessageList.add(info);
        return mMessageList.size() - 1;
    }
}
