/*
 * Builds a paged request for the user's purchased items at user/my_purchased and describes the
 * page of results that comes back. A caller sets the three text parameters through chained
 * setters, and getApi supplies the relative path. The reply is read into Bean, whose data list is
 * typed with GiftListApi.Bean.GiftData. The nested GiftData declares the fields of the sample item
 * in its comment, plus two more, isCheck and gift_num, that no sample reply carries.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 背包
 */
public class UserPacksackApi implements IRequestApi {
    /**
     * All three parameters are text, so a numeric page or row count must be converted, e.g.
     * String.valueOf(2), before it is set; any one left unset stays null.
     */
    private String type;//礼物类型(,,1=礼物，2=装饰，3=靓号，4=骑行)
    private String list_rows;//每页行数(默认10)
    private String page;//第几页(默认1)


    /**
     * Each setter returns this so calls chain: new
     * UserPacksackApi().setType("1").setPage("2").setList_rows("10") asks for the second page of
     * type 1 with ten rows per page.
     */
    public UserPacksackApi setType(String type) {
        this.type = type;
        return this;
    }

    public UserPacksackApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public UserPacksackApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "user/my_purchased";
    }

    /**
     * Bean is the paging envelope of the reply; in the sample, total is 1, data holds one item,
     * and current_page 1 equals last_page 1, so no later page exists to request.
     */
    public final static class Bean {


        /**
         * total : 1
         * per_page : 4
         * current_page : 1
         * last_page : 1
         * data : [{"id":245,"gift_id":245,"image":"/uploads/20230525/ddb800ed7aab089ca7083508fd1381d8.png","name":"奖杯","openswitch":1,"playswitch":1,"price":"0.00","specialswitch":0,"state":1,"weigh":245,"thumbimage":"/uploads/20230531/f44f9f4b7cd480395c003fd663066c0d.gif","vip_only":0,"egg_only":0,"hotswitch":0,"createtime":null}]
         */

        private Integer total;
        /**
         * per_page is text while the other counters are Integer, so arithmetic with it needs
         * Integer.parseInt first.
         */
        private String per_page;
        /**
         * current_page and last_page are boxed and stay null if the reply omits them, so an
         * expression such as current_page < last_page then throws NullPointerException.
         */
        private Integer current_page;
        private Integer last_page;
        /**
         * Items are typed as GiftListApi.Bean.GiftData, not as the GiftData nested below, so
         * getData hands out that outer type.
         */
        private List<GiftListApi.Bean.GiftData> data;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public String getPer_page() {
            return per_page;
        }

        public void setPer_page(String per_page) {
            this.per_page = per_page;
        }

        public Integer getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(Integer current_page) {
            this.current_page = current_page;
        }

        public Integer getLast_page() {
            return last_page;
        }

        public void setLast_page(Integer last_page) {
            this.last_page = last_page;
        }

        public List<GiftListApi.Bean.GiftData> getData() {
            return data;
        }

        public void setData(List<GiftListApi.Bean.GiftData> data) {
            this.data = data;
        }

        /**
         * isCheck starts false and gift_num starts null on each new object; neither key appears in
         * the sample reply above.
         */
        public static class GiftData {
            /**
             * id : 245
             * gift_id : 245
             * image : /uploads/20230525/ddb800ed7aab089ca7083508fd1381d8.png
             * name : 奖杯
             * openswitch : 1
             * playswitch : 1
             * price : 0.00
             * specialswitch : 0
             * state : 1
             * weigh : 245
             * thumbimage : /uploads/20230531/f44f9f4b7cd480395c003fd663066c0d.gif
             * vip_only : 0
             * egg_only : 0
             * hotswitch : 0
             * createtime : null
             */

            private Integer id;
            private Integer gift_id;
            private String image;
            private String name;
            private Integer openswitch;
            private Integer playswitch;
            /**
             * price is text, "0.00" in the sample, so sums or comparisons need parsing first, e.g.
             * new BigDecimal(price).
             */
            private String price;
            private Integer specialswitch;
            private Integer state;
            private Integer weigh;
            private String thumbimage;
            private Integer vip_only;
            private Integer egg_only;
            private Integer hotswitch;
            /**
             * createtime is a boxed Integer, so the sample's null value can be held, and
             * getCreatetime then returns null.
             */
            private Integer createtime;
            private boolean isCheck = false;//是否选中
            private Integer gift_num;//礼物件数

            public Integer getCreatetime() {
                return createtime;
            }

            public void setCreatetime(Integer createtime) {
                this.createtime = createtime;
            }

            public Integer getEgg_only() {
                return egg_only;
            }

            public void setEgg_only(Integer egg_only) {
                this.egg_only = egg_only;
            }

            public Integer getHotswitch() {
                return hotswitch;
            }

            public void setHotswitch(Integer hotswitch) {
                this.hotswitch = hotswitch;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getGift_id() {
                return gift_id;
            }

            public void setGift_id(Integer gift_id) {
                this.gift_id = gift_id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getOpenswitch() {
                return openswitch;
            }

            public void setOpenswitch(Integer openswitch) {
                this.openswitch = openswitch;
            }

            public Integer getPlayswitch() {
                return playswitch;
            }

            public void setPlayswitch(Integer playswitch) {
                this.playswitch = playswitch;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public Integer getSpecialswitch() {
                return specialswitch;
            }

            public void setSpecialswitch(Integer specialswitch) {
                this.specialswitch = specialswitch;
            }

            public Integer getState() {
                return state;
            }

            public void setState(Integer state) {
                this.state = state;
            }

            public String getThumbimage() {
                return thumbimage;
            }

            public void setThumbimage(String thumbimage) {
                this.thumbimage = thumbimage;
            }

            public Integer getWeigh() {
                return weigh;
            }

            public void setWeigh(Integer weigh) {
                this.weigh = weigh;
            }

            /**
             * The boolean follows the JavaBean naming for booleans, so its accessors are isCheck
             * and setCheck rather than getIsCheck.
             */
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            /**
             * gift_num is null until set, so unboxing this result before a count is known throws
             * NullPointerException.
             */
            public Integer getGift_num() {
                return gift_num;
            }

            public void setGift_num(Integer gift_num) {
                this.gift_num = gift_num;
            }

            public Integer getVip_only() {
                return vip_only;
            }

            public void setVip_only(Integer vip_only) {
                this.vip_only = vip_only;
            }
        }
    }
}
