/*
 * Wraps a result string and a list of DataBean question records. Each record holds ids, a score,
 * title and explain text, options A to D, exam_ques_true, a type code, a URL, an exam name and a
 * list of ExamReadingComprehensionListBean sub-items. Each sub-item carries its own question
 * content, options A to E, answer, analysis, flag and item score. The three levels are static
 * classes linked only by the list fields, and nothing here checks that a sub-item matches its
 * parent.
 */
package com.ixvivex.bean;

import java.util.List;

public class MyUploaddetailBean {

    /**
     * result is a bare String with no parsing; data is null until set, and getData returns the
     * same list, so adding to it changes this object.
     */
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
     * Static nested, so outside code addresses it as MyUploaddetailBean.DataBean; it is unrelated
     * to the DataBean types in the other models of this package.
     */
    public static class DataBean {

        /**
         * Defaults to 0; nothing here sums the item_score values of the sub-items into it, so the
         * two can disagree.
         */
        private int score;
        private int Grade_Id;
        private int Subject_Id;
        /**
         * Explain text is stored as given and may be null.
         */
        private String exam_ques_explain;
        /**
         * Linked to Exam_Question_Id in the sub-items by value only, and that link is not checked
         * here.
         */
        private int exam_ques_id;
        /**
         * Each option is a separate nullable String; unset options stay null, and there is no list
         * or count of options.
         */
        private String exam_ques_optionA;
        private String exam_ques_optionB;
        private String exam_ques_optionC;
        private String exam_ques_optionD;
        private String exam_ques_title;
        /**
         * A String with no check against optionA to optionD, so the setter stores any value it
         * receives.
         */
        private String exam_ques_true;
        /**
         * A plain int with no enum or range check; it reads 0 when unset.
         */
        private int exam_ques_type;
        /**
         * Stored as text with no URL validation.
         */
        private String exam_ques_url;
        /**
         * Held on each question record, so records in one list may carry different names; nothing
         * here keeps them the same.
         */
        private String examname;
        /**
         * The field name is capitalised, and its accessors are getExam_ReadingComprehensionList
         * and setExam_ReadingComprehensionList; it is null until set, so callers must check for
         * null before iterating.
         */
        private List<ExamReadingComprehensionListBean> Exam_ReadingComprehensionList;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getGrade_Id() {
            return Grade_Id;
        }

        public void setGrade_Id(int Grade_Id) {
            this.Grade_Id = Grade_Id;
        }

        public int getSubject_Id() {
            return Subject_Id;
        }

        public void setSubject_Id(int Subject_Id) {
            this.Subject_Id = Subject_Id;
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

        public String getExam_ques_url() {
            return exam_ques_url;
        }

        public void setExam_ques_url(String exam_ques_url) {
            this.exam_ques_url = exam_ques_url;
        }

        public String getExamname() {
            return examname;
        }

        public void setExamname(String examname) {
            this.examname = examname;
        }

        public List<ExamReadingComprehensionListBean> getExam_ReadingComprehensionList() {
            return Exam_ReadingComprehensionList;
        }

        public void setExam_ReadingComprehensionList(List<ExamReadingComprehensionListBean> Exam_ReadingComprehensionList) {
            this.Exam_ReadingComprehensionList = Exam_ReadingComprehensionList;
        }

        /**
         * Nested two levels deep, so outside code names it
         * MyUploaddetailBean.DataBean.ExamReadingComprehensionListBean; being static, it needs no
         * DataBean or outer instance to construct.
         */
        public static class ExamReadingComprehensionListBean {

            /**
             * Holds an int that nothing here compares to the enclosing record's exam_ques_id; it
             * is 0 when unset.
             */
            private int Exam_Question_Id;
            /**
             * The answer is stored as a String and is not checked against the options.
             */
            private String Exam_ReadingComprehension_Answer;
            private int Exam_ReadingComprehension_Id;
            /**
             * An int flag with no values defined here; it is 0 when unset.
             */
            private int Exam_ReadingComprehension_Flag;
            /**
             * The lower-case analysis ending gives the accessors
             * getExam_ReadingComprehension_analysis and setExam_ReadingComprehension_analysis,
             * unlike the capitalised names of the other fields.
             */
            private String Exam_ReadingComprehension_analysis;
            /**
             * Like score above, this per-item int defaults to 0 and has no range check.
             */
            private int item_score;
            /**
             * Options run A to E here, versus A to D on DataBean; OptionA is declared last, which
             * does not change its accessors or how this class behaves.
             */
            private String Exam_ReadingComprehension_OptionB;
            private String Exam_ReadingComprehension_OptionC;
            private String Exam_ReadingComprehension_OptionD;
            private String Exam_ReadingComprehension_OptionE;
            private String Exam_ReadingComprehension_QuestionContent;
            private String Exam_ReadingComprehension_OptionA;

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

            public int getExam_ReadingComprehension_Id() {
                return Exam_ReadingComprehension_Id;
            }

            public void setExam_ReadingComprehension_Id(int Exam_ReadingComprehension_Id) {
                this.Exam_ReadingComprehension_Id = Exam_ReadingComprehension_Id;
            }

            public int getExam_ReadingComprehension_Flag() {
                return Exam_ReadingComprehension_Flag;
            }

            public void setExam_ReadingComprehension_Flag(int Exam_ReadingComprehension_Flag) {
                this.Exam_ReadingComprehension_Flag = Exam_ReadingComprehension_Flag;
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

            public String getExam_ReadingComprehension_OptionA() {
                return Exam_ReadingComprehension_OptionA;
            }

            public void setExam_ReadingComprehension_OptionA(String Exam_ReadingComprehension_OptionA) {
                this.Exam_ReadingComprehension_OptionA = Exam_ReadingComprehension_OptionA;
            }
        }
    }
}
