/*
 * Holds one page of records as the server sends it, filled from JSON keys that match the field
 * names. Each ListBean has the old and repaired image paths, an id, a type and a creation time. It
 * also has show and check, which start at 0 unless the reply sends them; their setters let the
 * list screen change them in place.
 */
package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's repair records, with the page count in map.pagetotal. show and check are
 * the list screen's delete-mode marks.
 */
public class RecordListEntity implements Serializable {

    private List<ListBean> list;
    private MapBean map;

    public List<ListBean> getList() {
        return list;
    }

    public MapBean getMap() {
        return map;
    }

    public static class MapBean implements Serializable {

        /**
         * Reads 0 when the reply has no map or no pagetotal key.
         */
        private int pagetotal;

        public int getPagetotal() {
            return pagetotal;
        }
    }

    public static class ListBean implements Serializable {

        /**
         * Kept as a string, unlike the int type, so it is passed on exactly as received.
         */
        private String id;
        private int type;
        private String old_img;
        private String repair_img;
        private String create_time;
        /**
         * Plain ints instead of booleans; 0 is the default for both marks.
         */
        private int show;
        private int check;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getOld_img() {
            return old_img;
        }

        public String getRepair_img() {
            return repair_img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }
}
