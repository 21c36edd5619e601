/*
 * Carries the payload of ResultContract's getRepairInfo: a notice image string, two int counters
 * and a list of example image pairs. Each pair is a nested serializable bean with two image
 * strings and an int check value.
 */
package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;
import java.util.List;

public class RepairInfoEntity implements Serializable {

    private String notice_img;
    /**
     * use_number and number are separate ints; this class keeps no rule between them, such as one
     * never exceeding the other.
     */
    private int use_number;
    private int number;
    /**
     * Stays null until set. The getter returns the stored list itself, so changes made to it show
     * up in this entity.
     */
    private List<ExampleImgBean> example_img;

    public String getNotice_img() {
        return notice_img;
    }

    public void setNotice_img(String notice_img) {
        this.notice_img = notice_img;
    }

    public List<ExampleImgBean> getExample_img() {
        return example_img;
    }

    public void setExample_img(List<ExampleImgBean> example_img) {
        this.example_img = example_img;
    }

    public int getUse_number() {
        return use_number;
    }

    public void setUse_number(int use_number) {
        this.use_number = use_number;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Must stay Serializable, or serializing a RepairInfoEntity whose list holds any element fails
     * with NotSerializableException.
     */
    public static class ExampleImgBean implements Serializable {

        private String original_img;
        private String edit_img;
        /**
         * No range is enforced on check; any int is stored as given.
         */
        private int check;

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

        public String getEdit_img() {
            return edit_img;
        }

        public void setEdit_img(String edit_img) {
            this.edit_img = edit_img;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }
}
