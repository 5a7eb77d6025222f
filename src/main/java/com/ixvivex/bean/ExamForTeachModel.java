/*
 * Holds a parsed response as a plain object tree: a result string plus a list of DataBean records,
 * each carrying many scalar fields and an optional list of ExamReadingComprehensionListBean
 * sub-items. Every class here only stores and returns values; no method validates, converts or
 * copies anything, so whatever a caller or mapper sets is exactly what the getters later return.
 * Int fields start at 0 and String and List fields at null until set, so readers must handle null
 * lists and cannot tell an unset int from a real 0. Both nested classes are static and can be
 * created without an enclosing instance.
 */
package com.ixvivex.bean;

import java.util.List;

public class ExamForTeachModel {
     /**
      * Returned unchanged by getResult; nothing here checks or interprets its value, so null stays
      * null.
      */
     private String result;
     /**
      * Null until setData is called, so a caller must check for null before iterating; an empty
      * list is kept as given.
      */
     private List<DataBean> data;

    public String getResult() {
        return result;
    }

    /**
     * Overwrites without any check; passing null makes getResult return null.
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * returned reference changes this model.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Its field names keep their mixed capitalization and underscores, and the accessor names are
     * built from them, so any binding that matches by name depends on these exact spellings.
     */
    public static class DataBean {
        /**
         * Every int field below defaults to 0, so an unset value reads the same as an explicit 0.
         */
        private int Grade_Id;
        private int IsexplainNull;
        private int Subject_Id;
        private int YuKaoQuesTypeId;
        private int exam_ques_answertotal;
        private int exam_ques_category;
        private int exam_ques_difficult;
        /**
         * Kept as a raw String; nothing here parses it or checks its format.
         */
        private String exam_ques_editdate;
        private int exam_ques_errortotal;
        private String exam_ques_explain;
        private int exam_ques_id;
        /**
         * The four option strings are separate fields with no count or ordering rule; any option
         * left unset stays null.
         */
        private String exam_ques_optionA;
        private String exam_ques_optionB;
        private String exam_ques_optionC;
        private String exam_ques_optionD;
        private String exam_ques_remark;
        /**
         * No relation between this total and the other two totals is enforced; each is set on its
         * own.
         */
        private int exam_ques_rightotal;
        private String exam_ques_specitopic;
        private String exam_ques_title;
        /**
         * Stored as a String rather than an int or enum, so matching it against a chosen option is
         * a text comparison on whatever form the source uses.
         */
        private String exam_ques_true;
        private int exam_ques_type;
        private int exam_ques_typeCategory;
        /**
         * Kept as given; no format check happens here.
         */
        private String exam_ques_url;
        private String exam_ques_version;
        private int org_users_id;
        private int ques_ability_id;
        /**
         * Plain int with no range check; negative values are stored as given.
         */
        private int score;
        /**
         * Null until set; its accessors sit directly below it, but field placement has no effect
         * on behavior.
         */
        private String voiceUrl;

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        /**
         * Null unless set; nothing ties each sub-item's Exam_Question_Id back to this record's
         * exam_ques_id.
         */
        private List<ExamReadingComprehensionListBean> Exam_ReadingComprehensionList;

        public int getGrade_Id() {
            return Grade_Id;
        }

        public void setGrade_Id(int Grade_Id) {
            this.Grade_Id = Grade_Id;
        }

        /**
         * Returns the int as stored; nothing here maps it to a boolean, so each caller decides how
         * a value is read.
         */
        public int getIsexplainNull() {
            return IsexplainNull;
        }

        public void setIsexplainNull(int IsexplainNull) {
            this.IsexplainNull = IsexplainNull;
        }

        public int getSubject_Id() {
            return Subject_Id;
        }

        public void setSubject_Id(int Subject_Id) {
            this.Subject_Id = Subject_Id;
        }

        public int getYuKaoQuesTypeId() {
            return YuKaoQuesTypeId;
        }

        public void setYuKaoQuesTypeId(int YuKaoQuesTypeId) {
            this.YuKaoQuesTypeId = YuKaoQuesTypeId;
        }

        public int getExam_ques_answertotal() {
            return exam_ques_answertotal;
        }

        public void setExam_ques_answertotal(int exam_ques_answertotal) {
            this.exam_ques_answertotal = exam_ques_answertotal;
        }

        public int getExam_ques_category() {
            return exam_ques_category;
        }

        public void setExam_ques_category(int exam_ques_category) {
            this.exam_ques_category = exam_ques_category;
        }

        public int getExam_ques_difficult() {
            return exam_ques_difficult;
        }

        public void setExam_ques_difficult(int exam_ques_difficult) {
            this.exam_ques_difficult = exam_ques_difficult;
        }

        public String getExam_ques_editdate() {
            return exam_ques_editdate;
        }

        public void setExam_ques_editdate(String exam_ques_editdate) {
            this.exam_ques_editdate = exam_ques_editdate;
        }

        public int getExam_ques_errortotal() {
            return exam_ques_errortotal;
        }

        public void setExam_ques_errortotal(int exam_ques_errortotal) {
            this.exam_ques_errortotal = exam_ques_errortotal;
        }

        public String getExam_ques_explain() {
            return exam_ques_explain;
        }

        public void setExam_ques_explain(String exam_ques_explain) {
            this.exam_ques_explain = exam_ques_explain;
        }

        public int getExam_ques_id() {
            return exam_ques_id;
        }

        public void setExam_ques_id(int exam_ques_id) {
            this.exam_ques_id = exam_ques_id;
        }

        public String getExam_ques_optionA() {
            return exam_ques_optionA;
        }

        public void setExam_ques_optionA(String exam_ques_optionA) {
            this.exam_ques_optionA = exam_ques_optionA;
        }

        public String getExam_ques_optionB() {
            return exam_ques_optionB;
        }

        public void setExam_ques_optionB(String exam_ques_optionB) {
            this.exam_ques_optionB = exam_ques_optionB;
        }

        public String getExam_ques_optionC() {
            return exam_ques_optionC;
        }

        public void setExam_ques_optionC(String exam_ques_optionC) {
            this.exam_ques_optionC = exam_ques_optionC;
        }

        public String getExam_ques_optionD() {
            return exam_ques_optionD;
        }

        public void setExam_ques_optionD(String exam_ques_optionD) {
            this.exam_ques_optionD = exam_ques_optionD;
        }

        public String getExam_ques_remark() {
            return exam_ques_remark;
        }

        public void setExam_ques_remark(String exam_ques_remark) {
            this.exam_ques_remark = exam_ques_remark;
        }

        public int getExam_ques_rightotal() {
            return exam_ques_rightotal;
        }

        public void setExam_ques_rightotal(int exam_ques_rightotal) {
            this.exam_ques_rightotal = exam_ques_rightotal;
        }

        public String getExam_ques_specitopic() {
            return exam_ques_specitopic;
        }

        public void setExam_ques_specitopic(String exam_ques_specitopic) {
            this.exam_ques_specitopic = exam_ques_specitopic;
        }

        public String getExam_ques_title() {
            return exam_ques_title;
        }

        public void setExam_ques_title(String exam_ques_title) {
            this.exam_ques_title = exam_ques_title;
        }

        public String getExam_ques_true() {
            return exam_ques_true;
        }

        public void setExam_ques_true(String exam_ques_true) {
            this.exam_ques_true = exam_ques_true;
        }

        public int getExam_ques_type() {
            return exam_ques_type;
        }

        public void setExam_ques_type(int exam_ques_type) {
            this.exam_ques_type = exam_ques_type;
        }

        public int getExam_ques_typeCategory() {
            return exam_ques_typeCategory;
        }

        public void setExam_ques_typeCategory(int exam_ques_typeCategory) {
            this.exam_ques_typeCategory = exam_ques_typeCategory;
        }

        public String getExam_ques_url() {
            return exam_ques_url;
        }

        public void setExam_ques_url(String exam_ques_url) {
            this.exam_ques_url = exam_ques_url;
        }

        public String getExam_ques_version() {
            return exam_ques_version;
        }

        public void setExam_ques_version(String exam_ques_version) {
            this.exam_ques_version = exam_ques_version;
        }

        public int getOrg_users_id() {
            return org_users_id;
        }

        public void setOrg_users_id(int org_users_id) {
            this.org_users_id = org_users_id;
        }

        public int getQues_ability_id() {
            return ques_ability_id;
        }

        public void setQues_ability_id(int ques_ability_id) {
            this.ques_ability_id = ques_ability_id;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * Returns the stored list reference, possibly null; edits made through it change this
         * DataBean.
         */
        public List<ExamReadingComprehensionListBean> getExam_ReadingComprehensionList() {
            return Exam_ReadingComprehensionList;
        }

        /**
         * Replaces the whole list with the given reference; passing null clears it.
         */
        public void setExam_ReadingComprehensionList(List<ExamReadingComprehensionListBean> Exam_ReadingComprehensionList) {
            this.Exam_ReadingComprehensionList = Exam_ReadingComprehensionList;
        }

        /**
         * Static nested item type whose fields are all independent; item_score is not summed into
         * the parent's score anywhere here.
         */
        public static class ExamReadingComprehensionListBean {
            private int Exam_Question_Id;
            private String Exam_ReadingComprehension_Answer;
            /**
             * An int here, unlike the String flag in Exam_ReadingComprehensionBean, so moving
             * values between the two types needs a conversion.
             */
            private int Exam_ReadingComprehension_Flag;
            private int Exam_ReadingComprehension_Id;
            /**
             * Five option fields, A to E, one more than the parent record's four; unset ones stay
             * null.
             */
            private String Exam_ReadingComprehension_OptionA;
            private String Exam_ReadingComprehension_OptionB;
            private String Exam_ReadingComprehension_OptionC;
            private String Exam_ReadingComprehension_OptionD;
            private String Exam_ReadingComprehension_OptionE;
            private String Exam_ReadingComprehension_QuestionContent;
            private String Exam_ReadingComprehension_analysis;
            /**
             * Defaults to 0, with no range check and no link to the parent's score.
             */
            private int item_score;

            /**
             * Returns the id exactly as set; it is never derived from the enclosing DataBean.
             */
            public int getExam_Question_Id() {
                return Exam_Question_Id;
            }

            public void setExam_Question_Id(int Exam_Question_Id) {
                this.Exam_Question_Id = Exam_Question_Id;
            }

            public String getExam_ReadingComprehension_Answer() {
                return Exam_ReadingComprehension_Answer;
            }

            public void setExam_ReadingComprehension_Answer(String Exam_ReadingComprehension_Answer) {
                this.Exam_ReadingComprehension_Answer = Exam_ReadingComprehension_Answer;
            }

            public int getExam_ReadingComprehension_Flag() {
                return Exam_ReadingComprehension_Flag;
            }

            public void setExam_ReadingComprehension_Flag(int Exam_ReadingComprehension_Flag) {
                this.Exam_ReadingComprehension_Flag = Exam_ReadingComprehension_Flag;
            }

            public int getExam_ReadingComprehension_Id() {
                return Exam_ReadingComprehension_Id;
            }

            public void setExam_ReadingComprehension_Id(int Exam_ReadingComprehension_Id) {
                this.Exam_ReadingComprehension_Id = Exam_ReadingComprehension_Id;
            }

            public String getExam_ReadingComprehension_OptionA() {
                return Exam_ReadingComprehension_OptionA;
            }

            public void setExam_ReadingComprehension_OptionA(String Exam_ReadingComprehension_OptionA) {
                this.Exam_ReadingComprehension_OptionA = Exam_ReadingComprehension_OptionA;
            }

            public String getExam_ReadingComprehension_OptionB() {
                return Exam_ReadingComprehension_OptionB;
            }

            public void setExam_ReadingComprehension_OptionB(String Exam_ReadingComprehension_OptionB) {
                this.Exam_ReadingComprehension_OptionB = Exam_ReadingComprehension_OptionB;
            }

            public String getExam_ReadingComprehension_OptionC() {
                return Exam_ReadingComprehension_OptionC;
            }

            public void setExam_ReadingComprehension_OptionC(String Exam_ReadingComprehension_OptionC) {
                this.Exam_ReadingComprehension_OptionC = Exam_ReadingComprehension_OptionC;
            }

            public String getExam_ReadingComprehension_OptionD() {
                return Exam_ReadingComprehension_OptionD;
            }

            public void setExam_ReadingComprehension_OptionD(String Exam_ReadingComprehension_OptionD) {
                this.Exam_ReadingComprehension_OptionD = Exam_ReadingComprehension_OptionD;
            }

            public String getExam_ReadingComprehension_OptionE() {
                return Exam_ReadingComprehension_OptionE;
            }

            public void setExam_ReadingComprehension_OptionE(String Exam_ReadingComprehension_OptionE) {
                this.Exam_ReadingComprehension_OptionE = Exam_ReadingComprehension_OptionE;
            }

            public String getExam_ReadingComprehension_QuestionContent() {
                return Exam_ReadingComprehension_QuestionContent;
            }

            public void setExam_ReadingComprehension_QuestionContent(String Exam_ReadingComprehension_QuestionContent) {
                this.Exam_ReadingComprehension_QuestionContent = Exam_ReadingComprehension_QuestionContent;
            }

            public String getExam_ReadingComprehension_analysis() {
                return Exam_ReadingComprehension_analysis;
            }

            public void setExam_ReadingComprehension_analysis(String Exam_ReadingComprehension_analysis) {
                this.Exam_ReadingComprehension_analysis = Exam_ReadingComprehension_analysis;
            }

            public int getItem_score() {
                return item_score;
            }

            public void setItem_score(int item_score) {
                this.item_score = item_score;
            }
        }
    }
}
