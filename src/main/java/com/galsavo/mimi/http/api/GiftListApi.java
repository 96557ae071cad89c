/*
 * Fetches one page of gifts and holds the returned page in Bean. The request builder fixes paging:
 * setList_rows and setPage take no arguments and always set "50" and "1", so this class asks only
 * for the first page of fifty, while type, hot and vip_only narrow the list. Bean carries the page
 * counters and an ArrayList of GiftData. Each GiftData is one gift record plus an isCheck flag
 * that is kept on the client for selection and is not among the sample keys.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;

/**
 * 礼物列表
 * */
public class GiftListApi  implements IRequestApi {
    /*
list_rows=50 string //每页记录条数-必选
page=1 string //第几页-必选
type string //礼物栏目id
hot string //1是推荐，排行榜需要
vip_only string //vip尊享礼物
     */
    private String list_rows;// 每页记录条数 	string
    /**
     * page and list_rows stay null until setPage() and setList_rows() are called. Calling both
     * gives page "1" with 50 rows.
     */
    private String page;//第几页 	string
    private String   type;//礼物栏目id 	string
    /**
     * type, hot and vip_only are optional text filters, and any left unset stays null.
     */
    private String hot;// 1是推荐 2是排行榜需要   	string
    private String vip_only;// vip尊享礼物		string


    /**
     * Takes no argument, so the page size is always "50" and this builder cannot ask for another
     * size.
     */
    public GiftListApi setList_rows() {
        this.list_rows = "50";
        return this;
    }

    /**
     * Also fixed, at "1", so a later page cannot be requested through this builder.
     */
    public GiftListApi setPage() {
        this.page = "1";
        return this;
    }

    public GiftListApi setType(String type) {
        this.type = type;
        return this;
    }

    public GiftListApi setHot(String hot) {
        this.hot = hot;
        return this;
    }

    public GiftListApi setVip_only(String vip_only) {
        this.vip_only = vip_only;
        return this;
    }

    @Override
    public String getApi() {
        return "gift/list";
    }

    /**
     * Holds one page of the reply. per_page is a String while total, current_page and last_page
     * are Integer, so parse per_page before any arithmetic. In the sample, 150 records at 16 per
     * page round up to 10 pages, matching last_page.
     */
    public final static class Bean{
        /*message 	成功 	string
        code 	状态码 	number
        result 	返回参数 	object	total(number),per_page(string),current_page(number),last_page(number),data
        data-gift,image,thumbimage,name,price,gift_id，hotswitch动画开关，isCheck,gift_num礼物数量
        */

        /**
         * total : 150 //总记录数
         * per_page : 16 //每页记录数
         * current_page : 1 //当前页
         * last_page : 10 //最后一页
         * data : [{"id":1,"gift_id":1,"image":"http://","thumbimage":"","name":"","createtime":0,"state":1,"price":0,"openswitch":1,"hotswitch":1,"playswitch":0,"specialswitch":0,"egg_only":1,"weigh":1}]
         */

        private Integer total;
        private String per_page;
        private Integer current_page;
        private Integer last_page;
        /**
         * data is null when the key is absent and empty when the reply sends an empty array, so
         * check both before indexing.
         */
        private ArrayList<GiftData> data;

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

        /**
         * Returns the stored list itself, not a copy, so changes through it, such as toggling
         * isCheck on an entry, are seen by every holder of this Bean.
         */
        public ArrayList<GiftData> getData() {
            return data;
        }

        public void setData(ArrayList<GiftData> data) {
            this.data = data;
        }

        /**
         * One gift entry. gift_num and vip_only are not among the sample keys and stay null when
         * the reply leaves them out.
         */
        public static class GiftData {

            /**
             * gift_num is null unless the reply or setGift_num supplies it, so a count derived
             * from it needs a null check.
             */
            private Integer gift_num;
            /**
             * id : 1 //id
             * image : https://00
             * gift_id : 1 //礼物id
             * thumbimage : https://00 //可能为空
             * name : xxx //礼物名称
             * createtime : 123123 //创建时间
             * state : 1 //状态1正常0停用
             * price : 0 //礼物价格
             * openswitch : 1 //启用开关
             * hotswitch : 1 //推荐礼物开关
             * playswitch : 0 //聚灵棋玩法礼物开关
             * specialswitch : 0 //特殊礼物开关
             * egg_only : 1 //金蛋专属开关
             * weigh : 1 排序
             */

            private boolean isCheck=false;
            private Integer id;
            private String image;
            private Integer gift_id;

            private String thumbimage;
            private String name;
            private Integer createtime;
            private Integer state;
            /**
             * price is a String although the sample shows a number. The number arrives as text, so
             * a total such as price times gift_num needs parsing first.
             */
            private String price;
            /**
             * The switch fields are Integer, and the sample notes give them as 1 or 0. Each is
             * null when its key is absent, so unboxing one without a check throws.
             */
            private Integer openswitch;
            private Integer hotswitch;
            private Integer playswitch;
            private Integer specialswitch;
            private Integer egg_only;
            private Integer weigh;


            private Integer vip_only;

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
             * isCheck starts false for every parsed entry and changes only through setCheck, so it
             * records client-side selection rather than server data.
             */
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public Integer getGift_num() {
                return gift_num;
            }

            public void setGift_num(Integer gift_num) {
                this.gift_num = gift_num;
            }

            /**
             * vip_only is read back as an Integer here but is sent as a String in the request
             * filter of the same name.
             */
            public Integer getVip_only() {
                return vip_only;
            }

            public void setVip_only(Integer vip_only) {
                this.vip_only = vip_only;
            }
        }


    }

}
