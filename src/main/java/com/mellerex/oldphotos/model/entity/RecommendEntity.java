package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended repair types, each with its tile image.
 */
public class RecommendEntity implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String home_img;
        private int type;

        public String getHome_img() {
            return home_img;
        }

        public void setHome_img(String home_img) {
            this.home_img = home_img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
