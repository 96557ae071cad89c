/*
 * Narrows ActivityPostsApi to the activity square. The overrides only re-declare the chained
 * setters so that a chain keeps the ActivityListApi type and can still reach setGender. Bean
 * unwraps the reply's data list.
 */
package com.galsavo.mimi.http.api;

import com.galsavo.mimi.ui.bean.MineActivesBean;

import java.util.List;

/**
 * 活动广场列表: the "activity/list" request of ActivityPostsApi, filtered by the poster's gender
 * (0 male, 1 female, 2 all).
 */
public final class ActivityListApi extends ActivityPostsApi {

    private String gender;

    @Override
    public ActivityListApi setList_rows() {
        super.setList_rows();
        return this;
    }

    @Override
    public ActivityListApi setPage(String page) {
        super.setPage(page);
        return this;
    }

    /**
     * Expects "0", "1" or "2", as described in the class note; the value is not checked here.
     */
    public ActivityListApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public static final class Bean {

        private List<ActivityData> data;

        public List<ActivityData> getData() {
            return data;
        }

        /** The same item the activities tab reads as MineActivesBean.DataBean. */
        public static final class ActivityData extends MineActivesBean.DataBean {
        }
    }
}
