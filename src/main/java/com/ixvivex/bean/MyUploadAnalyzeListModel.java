/*
 * Wraps a result string, a serverUrl string and a list of DataBean rows; every field is plain
 * state with getters and setters and no logic. Nothing here combines serverUrl with row fields
 * such as E_Img, E_Video or E_Voice, so callers do that themselves.
 */
package com.ixvivex.bean;

import java.util.List;

public class MyUploadAnalyzeListModel {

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
     * Static nested row type, unrelated to the DataBean classes nested in the other models despite
     * the shared name; it holds eight String fields and five int fields.
     */
    public static class DataBean {

        private int Row;
        private String Signed;
        private String E_Img;
        private int E_ExplainType;
        /**
         * This field is lower-case, unlike its neighbours; its accessors are getE_id and setE_id,
         * and nothing ties them to the field name, so renaming one does not rename the others.
         */
        private int e_id;
        private String E_Title;
        private String exam_ques_title;
        private int exam_ques_id;
        /**
         * Kept as text with no parsing; ordering rows by it with String.compareTo is by character,
         * so comparing "2" with "10" puts "10" first.
         */
        private String E_UploadTime;
        private String E_Video;
        private String E_Voice;
        private String E_ExplainContent;
        /**
         * int with default 0, so a row whose state was never set reads the same as one set to 0.
         */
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

        public int getE_id() {
            return e_id;
        }

        public void setE_id(int e_id) {
            this.e_id = e_id;
        }

        public String getE_Title() {
            return E_Title;
        }

        public void setE_Title(String E_Title) {
            this.E_Title = E_Title;
        }

        public String getExam_ques_title() {
            return exam_ques_title;
        }

        public void setExam_ques_title(String exam_ques_title) {
            this.exam_ques_title = exam_ques_title;
        }

        public int getExam_ques_id() {
            return exam_ques_id;
        }

        public void setExam_ques_id(int exam_ques_id) {
            this.exam_ques_id = exam_ques_id;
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
