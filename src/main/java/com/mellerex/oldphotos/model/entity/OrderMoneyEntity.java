package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The pay page's offers: list1 VIP plans, list2 coin packs. check is the screen's own selection
 * mark; is_heat 1 marks the hot offer.
 */
public class OrderMoneyEntity implements Serializable {

    private List<ListBean> list1;
    private List<ListDataBean> list2;

    public List<ListBean> getList1() {
        return list1;
    }

    public List<ListDataBean> getList2() {
        return list2;
    }

    public static class ListBean implements Serializable {

        private int id;
        private String name;
        private String money;
        private String price;
        private String con;
        private int is_heat;
        private int check;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getPrice() {
            return price;
        }

        public String getCon() {
            return con;
        }

        public int getIs_heat() {
            return is_heat;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }

    /** A coin pack: the same fields as a plan. */
    public static class ListDataBean extends ListBean {
    }
}
