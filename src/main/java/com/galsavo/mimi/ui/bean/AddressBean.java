/*
 * Holds a three-level region tree: a list of provinces, each with a list of cities, each with a
 * list of districts. Every level carries only a name and its children. No setter or constructor
 * fills any field, so the values are set only by reflection, such as a JSON parser matching keys
 * to field names.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * 省市区三级数据（assets/province.json）
 */
public class AddressBean {

    /**
     * Stays null when the source has no province key; the getter returns it as is, with no
     * empty-list fallback.
     */
    private List<ProvinceBean> province;

    public List<ProvinceBean> getProvince() {
        return province;
    }

    /**
     * Province level; its children list holds the cities.
     */
    public static class ProvinceBean {

        private String name;
        /** 市 */
        private List<ChildrenBeanX> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public static class ChildrenBeanX {

            private String name;
            /** 区 */
            private List<ChildrenBean> children;

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * Leaf level: a district has only a name and no children list.
             */
            public static class ChildrenBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
