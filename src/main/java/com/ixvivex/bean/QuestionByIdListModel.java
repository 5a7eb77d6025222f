/*
 * Holds a result string together with a list of DataBean records. Each record is a flat set of
 * explanation fields for one question: title, video, voice, image, photo, text content,
 * explanation type, upload time, row, signed value and server URL. Neither level has any logic.
 * Each getter returns the stored reference and each setter stores what it is given, so the list
 * returned by getData is the same object that other code may change.
 */
package com.ixvivex.bean;

import java.util.List;

public class QuestionByIdListModel {
    private String result;
    /**
     * Stays null until setData is called, so callers that iterate it must handle that case.
     */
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
     * Nested as a static class, so it can be created without an outer QuestionByIdListModel
     * instance.
     */
    public static class DataBean {
        /**
         * E_Title : 题目标题
         * E_Video : 视频讲解
         * E_Voice : 音频讲解
         * E_Img : 图文讲解
         * photo : 头像
         * E_ExplainContent : 文字讲解
         * E_ExplainType : 讲解类型
         * E_UploadTime : 时间
         */

        private String E_Id;
        private String E_Title;
        private String E_Video;
        private String E_Voice;
        private String E_Img;
        private String photo;
        private String E_ExplainContent;
        /**
         * This is an int, so an unset explanation type reads as 0 rather than null.
         */
        private int E_ExplainType;
        /**
         * The upload time is kept as raw text, and no date parsing happens here.
         */
        private String E_UploadTime;
        /**
         * Row and Signed keep a leading capital letter, and their accessors are named getRow and
         * getSigned.
         */
        private int Row;
        private String Signed;
        private String serverUrl;

        public String getE_Id() {
            return E_Id;
        }

        /**
         * The parameter differs from the field only in case, so the assignment reaches the field
         * without needing this.
         */
        public void setE_Id(String e_Id) {
            E_Id = e_Id;
        }

        public String getE_Title() {
            return E_Title;
        }

        public void setE_Title(String e_Title) {
            E_Title = e_Title;
        }

        public String getE_Video() {
            return E_Video;
        }

        public void setE_Video(String e_Video) {
            E_Video = e_Video;
        }

        public String getE_Voice() {
            return E_Voice;
        }

        public void setE_Voice(String e_Voice) {
            E_Voice = e_Voice;
        }

        public String getE_Img() {
            return E_Img;
        }

        public void setE_Img(String e_Img) {
            E_Img = e_Img;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getE_ExplainContent() {
            return E_ExplainContent;
        }

        public void setE_ExplainContent(String E_ExplainContent) {
            this.E_ExplainContent = E_ExplainContent;
        }

        public int getE_ExplainType() {
            return E_ExplainType;
        }

        public void setE_ExplainType(int E_ExplainType) {
            this.E_ExplainType = E_ExplainType;
        }

        public String getE_UploadTime() {
            return E_UploadTime;
        }

        public void setE_UploadTime(String E_UploadTime) {
            this.E_UploadTime = E_UploadTime;
        }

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

        public String getServerUrl() {
            return serverUrl;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }
    }
}
