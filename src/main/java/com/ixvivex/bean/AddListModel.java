/*
 * Plain data holder with a result string, a quesionids string and a list of DataBean entries. Each
 * DataBean carries int ids, type and score, strings exam_ques_optionA to exam_ques_optionD,
 * exam_ques_true, exam_ques_url, title, examname and explain, plus its own list of
 * ExamReadingComprehensionListBean entries. Nothing is computed: every getter returns the stored
 * value or list reference as is, and every setter overwrites it without checks. Unset strings and
 * lists stay null and unset ints stay 0.
 */
package com.ixvivex.bean;

import java.util.List;

public class AddListModel {
    /**
     * A single String kept apart from data; nothing here parses it or relates it to the
     * exam_ques_id values in the list.
     */
    private String quesionids;

    public String getQuesionids() {
        return quesionids;
    }

    public void setQuesionids(String quesionids) {
        this.quesionids = quesionids;
    }

    /**
     * Nothing in this class interprets the value, so callers compare it themselves.
     */
    private String result;
    /**
     * Null until setData. The getter hands back this same list, so edits made through it change
     * the model.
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
     * Static nested class, so instances need no enclosing AddListModel and can be created and
     * filled on their own.
     */
    public static class DataBean {
        private int exam_ques_id;
        /**
         * Grade_Id and Subject_Id keep their capitalised names, while their accessors are
         * getGrade_Id, setGrade_Id, getSubject_Id and setSubject_Id. Renaming a field therefore
         * means renaming its accessors by hand.
         */
        private int Grade_Id;
        private int Subject_Id;
        /**
         * An int with no range check; any value set is stored and returned unchanged, and it is 0
         * when never set.
         */
        private int exam_ques_type;
        /**
         * Exactly four option strings, A to D. ExamReadingComprehensionListBean has five, A to E,
         * so code that walks options must treat the two types differently.
         */
        private String exam_ques_optionA;
        private String exam_ques_optionB;
        private String exam_ques_optionC;
        private String exam_ques_optionD;
        /**
         * Stored as a String independent of the option fields; nothing here checks that it matches
         * any of them.
         */
        private String exam_ques_true;
        private String exam_ques_url;
        /**
         * A whole-number int. The item_score values of the nested entries are kept separately and
         * are never summed into this field here.
         */
        private int score;
        private String examname;
        private String exam_ques_title;
        private String exam_ques_explain;

        /**
         * Null until set. Each entry carries its own Exam_Question_Id instead of a reference back
         * to this DataBean, so the link between them is only by value.
         */
        private List<ExamReadingComprehensionListBean> Exam_ReadingComprehensionList;

        public int getExam_ques_id() {
            return exam_ques_id;
        }

        public void setExam_ques_id(int exam_ques_id) {
            this.exam_ques_id = exam_ques_id;
        }

        public int getExam_ques_type() {
            return exam_ques_type;
        }

        public void setExam_ques_type(int exam_ques_type) {
            this.exam_ques_type = exam_ques_type;
        }

        public String getExam_ques_title() {
            return exam_ques_title;
        }

        public void setExam_ques_title(String exam_ques_title) {
            this.exam_ques_title = exam_ques_title;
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

        public String getExam_ques_true() {
            return exam_ques_true;
        }

        public void setExam_ques_true(String exam_ques_true) {
            this.exam_ques_true = exam_ques_true;
        }

        public String getExam_ques_url() {
            return exam_ques_url;
        }

        public void setExam_ques_url(String exam_ques_url) {
            this.exam_ques_url = exam_ques_url;
        }

        public String getExam_ques_explain() {
            return exam_ques_explain;
        }

        public void setExam_ques_explain(String exam_ques_explain) {
            this.exam_ques_explain = exam_ques_explain;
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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getExamname() {
            return examname;
        }

        public void setExamname(String examname) {
            this.examname = examname;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * DataBean directly.
         */
        public List<ExamReadingComprehensionListBean> getExam_ReadingComprehensionList() {
            return Exam_ReadingComprehensionList;
        }

        public void setExam_ReadingComprehensionList(List<ExamReadingComprehensionListBean> Exam_ReadingComprehensionList) {
            this.Exam_ReadingComprehensionList = Exam_ReadingComprehensionList;
        }

        /**
         * Static and nested inside DataBean, so outside code names it
         * AddListModel.DataBean.ExamReadingComprehensionListBean and can build it without either
         * enclosing object.
         */
        public static class ExamReadingComprehensionListBean {
            /**
             * Two int ids, its own and Exam_Question_Id; neither is checked against the enclosing
             * DataBean's exam_ques_id.
             */
            private int Exam_ReadingComprehension_Id;
            private int Exam_Question_Id;
            /**
             * Five option strings, A to E, one more than DataBean holds; an unset one stays null.
             */
            private String Exam_ReadingComprehension_OptionA;
            private String Exam_ReadingComprehension_OptionB;
            private String Exam_ReadingComprehension_OptionC;
            private String Exam_ReadingComprehension_OptionD;
            private String Exam_ReadingComprehension_OptionE;
            /**
             * Answer and analysis are plain strings; no link to the option fields is checked.
             */
            private String Exam_ReadingComprehension_Answer;
            private String Exam_ReadingComprehension_analysis;
            /**
             * Kept as given with no length or format check; null when never set.
             */
            private String Exam_ReadingComprehension_QuestionContent;
            /**
             * An int with no allowed values enforced; it reads 0 when never set.
             */
            private int Exam_ReadingComprehension_Flag;
            /**
             * A per-entry int score, independent of DataBean.score; the two are never combined
             * here.
             */
            private int item_score;

            public int getExam_ReadingComprehension_Id() {
                return Exam_ReadingComprehension_Id;
            }

            public void setExam_ReadingComprehension_Id(int Exam_ReadingComprehension_Id) {
                this.Exam_ReadingComprehension_Id = Exam_ReadingComprehension_Id;
            }

            public int getExam_Question_Id() {
                return Exam_Question_Id;
            }

            public void setExam_Question_Id(int Exam_Question_Id) {
                this.Exam_Question_Id = Exam_Question_Id;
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

            public String getExam_ReadingComprehension_Answer() {
                return Exam_ReadingComprehension_Answer;
            }

            public void setExam_ReadingComprehension_Answer(String Exam_ReadingComprehension_Answer) {
                this.Exam_ReadingComprehension_Answer = Exam_ReadingComprehension_Answer;
            }

            public String getExam_ReadingComprehension_analysis() {
                return Exam_ReadingComprehension_analysis;
            }

            public void setExam_ReadingComprehension_analysis(String Exam_ReadingComprehension_analysis) {
                this.Exam_ReadingComprehension_analysis = Exam_ReadingComprehension_analysis;
            }

            public String getExam_ReadingComprehension_QuestionContent() {
                return Exam_ReadingComprehension_QuestionContent;
            }

            public void setExam_ReadingComprehension_QuestionContent(String Exam_ReadingComprehension_QuestionContent) {
                this.Exam_ReadingComprehension_QuestionContent = Exam_ReadingComprehension_QuestionContent;
            }

            public int getExam_ReadingComprehension_Flag() {
                return Exam_ReadingComprehension_Flag;
            }

            public void setExam_ReadingComprehension_Flag(int Exam_ReadingComprehension_Flag) {
                this.Exam_ReadingComprehension_Flag = Exam_ReadingComprehension_Flag;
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
