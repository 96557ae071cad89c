/*
 * Holds one kind's level table plus the user's standing. The table rows give each level's name and
 * entry threshold. The user part gives the current level, the amount needed for the next one, the
 * experience values and an image. Getters only; parsing fills every field.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * Reply of user/get_level_rule: the level table of one kind (wealth or charm) and the user's place in it.
 */
public class LevelInfoBean {
    /**
     * Null when absent; the getters return fields as parsed, with no defaults.
     */
    private List<LevelinfoBean> levelinfo;
    private UserlevelBean userlevel;

    public List<LevelinfoBean> getLevelinfo() {
        return levelinfo;
    }

    public UserlevelBean getUserlevel() {
        return userlevel;
    }

    /**
     * One row of the table: a level number, its name and the experience needed to enter it.
     */
    public static class LevelinfoBean {
        private int level;
        private String name;
        /**
         * The threshold is kept as text, so parse it before comparing it with the user's
         * experience.
         */
        private String min_needexp;

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getMin_needexp() {
            return min_needexp;
        }
    }

    /**
     * The user's own standing within the table above.
     */
    public static class UserlevelBean {
        private int level;
        /** Experience needed to reach the next level. */
        private double max_needexp;
        private String wealth_exp;
        private String charm_exp;
        private String images;

        public int getLevel() {
            return level;
        }

        /**
         * Being a double, it accepts JSON numbers with or without a fraction. A missing key leaves
         * 0.0, so guard any division by it.
         */
        public double getMax_needexp() {
            return max_needexp;
        }

        public String getWealth_exp() {
            return wealth_exp;
        }

        public String getCharm_exp() {
            return charm_exp;
        }

        public String getImages() {
            return images;
        }
    }
}
