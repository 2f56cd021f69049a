/*
 * Read-only model of the tab list with no setters. Neither class sets its fields, so getData and
 * the getters return null until they are filled from outside.
 */
package com.drararel.www.bean;

import java.util.List;

/**
 * Tabs of the news page: {"data":[{"id":..., "name":...}, ...]}.
 */
public class FunsTabBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tab; id selects the articles, name is the tab label.
     */
    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // Prints both fields, e.g. DataBean{id='3', name='x'} for id "3" and name "x".
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
