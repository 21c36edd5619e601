/*
 * Data holder for the home page reply, filled by Gson from JSON keys that match the field names.
 * edit_photo and special each hold a title and a list of entries. Every entry has a home_img image
 * and an int type. Grid entries subclass the list entry, so code that handles a ListBean handles
 * both kinds.
 */
package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's two sections: the edit_photo list and the special grid, each with a title.
 */
public class HomeListEntity implements Serializable {

    /**
     * Stays null when the reply lacks the key, since Gson sets only the keys it finds.
     */
    private EditPhotoBean edit_photo;
    private SpecialBean special;

    public EditPhotoBean getEdit_photo() {
        return edit_photo;
    }

    public SpecialBean getSpecial() {
        return special;
    }

    public static class EditPhotoBean implements Serializable {

        private String title;
        /**
         * Null when the reply sends no list; an empty JSON array gives an empty list instead.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String home_img;
            /**
             * Reads 0 when the key is missing; the setters let code build entries without a reply.
             */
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

    public static class SpecialBean implements Serializable {

        private String title;
        private List<ListBeanX> list;

        public String getTitle() {
            return title;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        /** A grid entry: the same fields as a list entry. */
        public static class ListBeanX extends EditPhotoBean.ListBean {
        }
    }
}
