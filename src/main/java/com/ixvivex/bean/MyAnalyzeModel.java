/*
 * Holds a question id, a uid, an explanation URL and a list of ListcustomBean entries; each entry
 * carries its own int type, URL, an X/Y point and a child list of PicLayoutBean. Getters return
 * the stored references directly, with no copying or null checks.
 */
package com.ixvivex.bean;

import java.util.List;

public class MyAnalyzeModel {

    private String ExplanUrl;
    /**
     * Being an int, 0 is both the default and a value that could be stored.
     */
    private int QuestionId;
    private String uid;
    /**
     * Stays null until setListcustom is called, so iterating getListcustom() on a fresh object
     * throws.
     */
    private List<ListcustomBean> listcustom;

    public String getExplanUrl() {
        return ExplanUrl;
    }

    public void setExplanUrl(String ExplanUrl) {
        this.ExplanUrl = ExplanUrl;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int QuestionId) {
        this.QuestionId = QuestionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<ListcustomBean> getListcustom() {
        return listcustom;
    }

    public void setListcustom(List<ListcustomBean> listcustom) {
        this.listcustom = listcustom;
    }

    public static class ListcustomBean {

        private int C_ExplanType;
        private String C_ExplanUrl;
        /**
         * Boxed Float, so the point may be null; unboxing it, as in float x = getC_PointX(),
         * throws NullPointerException.
         */
        private Float C_PointX;
        private Float C_PointY;
        private List<PicLayoutBean> listchildcustom;

        public int getC_ExplanType() {
            return C_ExplanType;
        }

        public void setC_ExplanType(int C_ExplanType) {
            this.C_ExplanType = C_ExplanType;
        }

        public String getC_ExplanUrl() {
            return C_ExplanUrl;
        }

        public void setC_ExplanUrl(String C_ExplanUrl) {
            this.C_ExplanUrl = C_ExplanUrl;
        }

        public Float getC_PointX() {
            return C_PointX;
        }

        public void setC_PointX(Float C_PointX) {
            this.C_PointX = C_PointX;
        }

        public Float getC_PointY() {
            return C_PointY;
        }

        public void setC_PointY(Float C_PointY) {
            this.C_PointY = C_PointY;
        }

        public List<PicLayoutBean> getListchildcustom() {
            return listchildcustom;
        }

        public void setListchildcustom(List<PicLayoutBean> listchildcustom) {
            this.listchildcustom = listchildcustom;
        }

    }
}
