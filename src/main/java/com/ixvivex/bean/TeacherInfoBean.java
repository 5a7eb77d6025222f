/*
 * Holds a response made of an int result and a nested data object describing a teacher record and
 * its list of images. DataBean and ImglistBean are static nested, so each can be built without an
 * outer instance, and neither keeps a link to its parent. Every accessor stores or returns its
 * field as given. The image list is kept by reference and is null until set.
 */
package com.ixvivex.bean;

import java.util.List;

public class TeacherInfoBean {

    /**
     * Defaults to 0 when never set.
     */
    private int result;
    /**
     * Null until setData is called, so getData().getT_Id() throws NullPointerException on a fresh
     * instance.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The teacher record: int ids, name and ID-number strings, two int state values, and a list of
     * image entries.
     */
    public static class DataBean {

        private int T_Id;
        private int T_Uid;
        private String T_TeacherName;
        /**
         * Kept as a String, so leading zeros and letters survive exactly as given.
         */
        private String T_IDNumber;
        /**
         * Both state values are ints that read as 0 when unset; nothing here maps them to
         * meanings.
         */
        private int T_AuthenticationType;
        private int T_ApprovalState;
        /**
         * Null until setImglist is called, and getImglist returns the stored list itself.
         */
        private List<ImglistBean> imglist;

        public int getT_Id() {
            return T_Id;
        }

        public void setT_Id(int T_Id) {
            this.T_Id = T_Id;
        }

        public int getT_Uid() {
            return T_Uid;
        }

        public void setT_Uid(int T_Uid) {
            this.T_Uid = T_Uid;
        }

        public String getT_TeacherName() {
            return T_TeacherName;
        }

        public void setT_TeacherName(String T_TeacherName) {
            this.T_TeacherName = T_TeacherName;
        }

        public String getT_IDNumber() {
            return T_IDNumber;
        }

        public void setT_IDNumber(String T_IDNumber) {
            this.T_IDNumber = T_IDNumber;
        }

        public int getT_AuthenticationType() {
            return T_AuthenticationType;
        }

        public void setT_AuthenticationType(int T_AuthenticationType) {
            this.T_AuthenticationType = T_AuthenticationType;
        }

        public int getT_ApprovalState() {
            return T_ApprovalState;
        }

        public void setT_ApprovalState(int T_ApprovalState) {
            this.T_ApprovalState = T_ApprovalState;
        }

        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<ImglistBean> imglist) {
            this.imglist = imglist;
        }

        /**
         * One image entry with its own ids, order, URL and approval fields.
         */
        public static class ImglistBean {

            /**
             * This T_Id is a separate field from DataBean's T_Id; setting one does not change the
             * other.
             */
            private int T_Id;
            private int T_ImageId;

            /**
             * Stored as given; the list is not sorted by ImgOrder here, so callers wanting that
             * order must sort it themselves.
             */
            private int ImgOrder;
            private String ImageUrl;
            /**
             * Per-image approval values are independent of DataBean's T_ApprovalState.
             */
            private int ApprovalState;
            private String ApprovalMessage;

            public int getT_Id() {
                return T_Id;
            }

            public void setT_Id(int T_Id) {
                this.T_Id = T_Id;
            }

            public int getT_ImageId() {
                return T_ImageId;
            }

            public void setT_ImageId(int T_ImageId) {
                this.T_ImageId = T_ImageId;
            }

            public int getImgOrder() {
                return ImgOrder;
            }

            public void setImgOrder(int ImgOrder) {
                this.ImgOrder = ImgOrder;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public int getApprovalState() {
                return ApprovalState;
            }

            public void setApprovalState(int ApprovalState) {
                this.ApprovalState = ApprovalState;
            }

            public String getApprovalMessage() {
                return ApprovalMessage;
            }

            public void setApprovalMessage(String ApprovalMessage) {
                this.ApprovalMessage = ApprovalMessage;
            }
        }
    }
}
