/*
 * Same outer shape as MyUploadAnalyzeListModel (result, serverUrl and a list of DataBean rows),
 * but its row type has a different field set: it adds photo and E_RewardCoin and lacks e_id and
 * the exam_ques fields. Getters hand back the stored references, so changes to the returned list
 * show up in this object.
 */
package com.ixvivex.bean;

import java.util.List;

public class MyUploadContentModel {

    private String result;
    private String serverUrl;
    private List<DataBean> data;


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A separate static nested class; code that handles both upload models must use the qualified
     * names MyUploadContentModel.DataBean and MyUploadAnalyzeListModel.DataBean, as the two are
     * unrelated types.
     */
    public static class DataBean {

        /**
         * Row and the other int fields start at 0 when never set.
         */
        private int Row;
        private String Signed;
        /**
         * The field name is lower-case photo, while MsgDetailModel.DataBean spells it Photo; both
         * expose getPhoto and setPhoto.
         */
        private String photo;
        private String E_Img;
        private int E_ExplainType;
        private String E_Title;
        /**
         * Kept as an unparsed String.
         */
        private String E_UploadTime;
        private String E_Video;
        private String E_Voice;
        /**
         * An int, so it cannot be null; 0 is both the default and a storable value, and no range
         * check stops negative values.
         */
        private int E_RewardCoin;
        private String E_ExplainContent;
        private int E_ApprovalState;

        public int getRow() {
            return Row;
        }

        public void setRow(int Row) {
            this.Row = Row;
        }

        public String getSigned() {
            return Signed;
        }

        public void setSigned(String Signed) {
            this.Signed = Signed;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getE_Img() {
            return E_Img;
        }

        public void setE_Img(String E_Img) {
            this.E_Img = E_Img;
        }

        public int getE_ExplainType() {
            return E_ExplainType;
        }

        public void setE_ExplainType(int E_ExplainType) {
            this.E_ExplainType = E_ExplainType;
        }

        public String getE_Title() {
            return E_Title;
        }

        public void setE_Title(String E_Title) {
            this.E_Title = E_Title;
        }

        public String getE_UploadTime() {
            return E_UploadTime;
        }

        public void setE_UploadTime(String E_UploadTime) {
            this.E_UploadTime = E_UploadTime;
        }

        public String getE_Video() {
            return E_Video;
        }

        public void setE_Video(String E_Video) {
            this.E_Video = E_Video;
        }

        public String getE_Voice() {
            return E_Voice;
        }

        public void setE_Voice(String E_Voice) {
            this.E_Voice = E_Voice;
        }

        public int getE_RewardCoin() {
            return E_RewardCoin;
        }

        public void setE_RewardCoin(int E_RewardCoin) {
            this.E_RewardCoin = E_RewardCoin;
        }

        public String getE_ExplainContent() {
            return E_ExplainContent;
        }

        public void setE_ExplainContent(String E_ExplainContent) {
            this.E_ExplainContent = E_ExplainContent;
        }

        public int getE_ApprovalState() {
            return E_ApprovalState;
        }

        public void setE_ApprovalState(int E_ApprovalState) {
            this.E_ApprovalState = E_ApprovalState;
        }
    }
}
