/*
 * Wraps a result string and a list of DataBean rows; the list reference is stored and returned as
 * given, so edits made through getData change this object.
 */
package com.ixvivex.bean;

import java.util.List;

public class MsgDetailModel {

    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built as new MsgDetailModel.DataBean() without an outer
     * instance; other models in this package have their own DataBean, so imports must pick the
     * right one.
     */
    public static class DataBean {
      private int Row;
       private String Signed;
        private String Photo;
        /**
         * int fields start at 0, so an unset value cannot be told apart from a real 0.
         */
        private int W_State;
        /**
         * Declared as Object, so callers must check the runtime type before casting; score_id
         * below is handled the same way.
         */
        private Object W_FinishTime;
        private int H_WorkType;
        private Object score_id;

        public int getRow() {
            return Row;
        }

        public void setRow(int Row) {
            this.Row = Row;
        }

        public String getSigned() {
            return Signed;
        }

        public void setSigned(String signed) {
            Signed = signed;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public int getW_State() {
            return W_State;
        }

        public void setW_State(int W_State) {
            this.W_State = W_State;
        }

        public Object getW_FinishTime() {
            return W_FinishTime;
        }

        public void setW_FinishTime(Object W_FinishTime) {
            this.W_FinishTime = W_FinishTime;
        }

        public int getH_WorkType() {
            return H_WorkType;
        }

        public void setH_WorkType(int H_WorkType) {
            this.H_WorkType = H_WorkType;
        }

        public Object getScore_id() {
            return score_id;
        }

        public void setScore_id(Object score_id) {
            this.score_id = score_id;
        }
    }
}
