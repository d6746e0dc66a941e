package com.altetra.entity;

import java.util.List;

/**
 * A province of the area file assets/address.json, read with Gson:
 * {"name":…,"code":…,"sub":[{"name":…,"code":…,"sub":[{"name":…,"code":…}]}]}.
 * toString() is the name, which the option picker shows.
 */
public class Address {

    private String name;
    private String code;
    private List<SubBeanX> sub;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<SubBeanX> getSub() {
        return sub;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * A city of the province.
     */
    public static class SubBeanX {

        private String name;
        private String code;
        private List<SubBean> sub;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * A district of the city.
         */
        public static class SubBean {

            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            @Override
            public String toString() {
                return name;
            }
        }
    }
}
