/*
 * Data holder with a result string, a serverUrl string, one CustomexplanjsonBean, a list of
 * DataBean and a top-level list of ListchildcustomBean. CustomexplanjsonBean holds ListcustomBean
 * entries, and each of those holds its own list of the same top-level ListchildcustomBean type.
 * Child entries can therefore hang off the model directly or off a ListcustomBean. Accessors only
 * store and return values: lists and the nested object stay null until set, and ints and floats
 * default to 0.
 */
package com.ixvivex.bean;

import java.util.List;

public class AnalyzeTypeFourModel {
    /**
     * A single nested object rather than a list; null until setCustomexplanjson is called.
     */
    private CustomexplanjsonBean customexplanjson;
    private String result;
    /**
     * Kept as given. Nothing here joins it with ExplanUrl, C_ExplanUrl or the media string fields
     * of DataBean.
     */
    private String serverUrl;
    private List<DataBean> data;
    /**
     * Same element type as ListcustomBean.listchildcustom, but a separate list, so setting one
     * leaves the other unchanged.
     */
    private List<ListchildcustomBean> listchildcustom;

    public CustomexplanjsonBean getCustomexplanjson() {
        return customexplanjson;
    }

    public void setCustomexplanjson(CustomexplanjsonBean customexplanjson) {
        this.customexplanjson = customexplanjson;
    }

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

    public List<ListchildcustomBean> getListchildcustom() {
        return listchildcustom;
    }

    public void setListchildcustom(List<ListchildcustomBean> listchildcustom) {
        this.listchildcustom = listchildcustom;
    }

    /**
     * Groups one ExplanUrl with the QuestionId and uid ints and a list of ListcustomBean. Being
     * static, it can exist without an outer model.
     */
    public static class CustomexplanjsonBean {
        private String ExplanUrl;
        private int QuestionId;
        /**
         * Lower-case uid sits next to capitalised QuestionId; their accessors are getUid and
         * getQuestionId, so the getter names do not show the field capitalisation.
         */
        private int uid;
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

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public List<ListcustomBean> getListcustom() {
            return listcustom;
        }

        public void setListcustom(List<ListcustomBean> listcustom) {
            this.listcustom = listcustom;
        }

        /**
         * Carries the same four fields as ListchildcustomBean plus a child list. The two classes
         * are unrelated types, so moving values between them means copying field by field.
         */
        public static class ListcustomBean {
            private int C_ExplanType;
            private String C_ExplanUrl;
            /**
             * A float pair with no range or unit enforced here; both are 0.0 when never set.
             */
            private float C_PointX;
            private float C_PointY;
            /**
             * Refers to the outer AnalyzeTypeFourModel.ListchildcustomBean, which has no list of
             * its own, so nesting stops one level below ListcustomBean.
             */
            private List<ListchildcustomBean> listchildcustom;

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

            public float getC_PointX() {
                return C_PointX;
            }

            public void setC_PointX(float C_PointX) {
                this.C_PointX = C_PointX;
            }

            public float getC_PointY() {
                return C_PointY;
            }

            public void setC_PointY(float C_PointY) {
                this.C_PointY = C_PointY;
            }

            public List<ListchildcustomBean> getListchildcustom() {
                return listchildcustom;
            }

            public void setListchildcustom(List<ListchildcustomBean> listchildcustom) {
                this.listchildcustom = listchildcustom;
            }
        }
    }

    /**
     * Each entry mixes strings (E_ExplainContent, E_Title, E_Img, E_UploadTime, E_Video, E_Voice,
     * photo, Signed) with int fields. E_UploadTime is a String, so no date parsing happens here.
     */
    public static class DataBean {
        private String E_ExplainContent;
        /**
         * An int with no lower or upper bound; any value set, negative included, is stored as
         * given.
         */
        private int E_RewardCoin;
        private String E_Title;
        private String E_Img;
        private String E_UploadTime;
        private String E_Video;
        private String E_Voice;
        /**
         * Type and approval state are bare ints with no constants or checks here; both read 0 when
         * unset.
         */
        private int E_ExplainType;
        private int E_ApprovalState;
        private int E_Id;
        /**
         * C_Id, E_Uid and exam_ques_id are plain ints. Nothing here links them to
         * CustomexplanjsonBean.QuestionId or uid.
         */
        private int C_Id;
        private int E_Uid;
        private String photo;
        private String Signed;
        private int exam_ques_id;

        public int getC_Id() {
            return C_Id;
        }

        public void setC_Id(int C_Id) {
            this.C_Id = C_Id;
        }

        public int getE_ApprovalState() {
            return E_ApprovalState;
        }

        public void setE_ApprovalState(int E_ApprovalState) {
            this.E_ApprovalState = E_ApprovalState;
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

        public int getE_Id() {
            return E_Id;
        }

        public void setE_Id(int E_Id) {
            this.E_Id = E_Id;
        }

        public String getE_Img() {
            return E_Img;
        }

        public void setE_Img(String E_Img) {
            this.E_Img = E_Img;
        }

        public int getE_RewardCoin() {
            return E_RewardCoin;
        }

        public void setE_RewardCoin(int E_RewardCoin) {
            this.E_RewardCoin = E_RewardCoin;
        }

        public String getE_Title() {
            return E_Title;
        }

        public void setE_Title(String E_Title) {
            this.E_Title = E_Title;
        }

        public int getE_Uid() {
            return E_Uid;
        }

        public void setE_Uid(int E_Uid) {
            this.E_Uid = E_Uid;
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

        public String getSigned() {
            return Signed;
        }

        public void setSigned(String Signed) {
            this.Signed = Signed;
        }

        public int getExam_ques_id() {
            return exam_ques_id;
        }

        public void setExam_ques_id(int exam_ques_id) {
            this.exam_ques_id = exam_ques_id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Leaf type with the four fields of ListcustomBean but no child list. It is the element type
     * of both the model's top-level list and each ListcustomBean's list.
     */
    public static class ListchildcustomBean {
        private int C_ExplanType;
        private String C_ExplanUrl;
        private float C_PointX;
        private float C_PointY;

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

        public float getC_PointX() {
            return C_PointX;
        }

        public void setC_PointX(float C_PointX) {
            this.C_PointX = C_PointX;
        }

        public float getC_PointY() {
            return C_PointY;
        }

        public void setC_PointY(float C_PointY) {
            this.C_PointY = C_PointY;
        }
    }
}
