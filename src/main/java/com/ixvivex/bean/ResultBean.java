/*
 * Holds a graded exam result as a three-level tree of plain mutable objects. The outer object
 * carries user-level fields and a list of question entries. Each question entry carries its text,
 * options, correct answer and chosen answer, plus an optional list of sub-question entries. No
 * method validates or derives anything: every getter returns the stored field and every setter
 * overwrites it. Lists are kept by reference, so later changes a caller makes to a list it set, or
 * to a list it got back, show up in this object.
 */
package com.ixvivex.bean;

import java.util.List;

/**
 * 成绩信息实体类
 *
 */
public class ResultBean {

    /**
     * Uid is an int, so an instance where it was never set reports 0, and callers cannot tell an
     * absent id from id 0.
     */
    private int Uid;
    /**
     * Kept as a String, so any ordering or comparison on it is textual unless the caller parses
     * it.
     */
    private String UserOrder;
    private int examUserNum;
    /**
     * examUserNum is an int but examUserScore is a String, so code doing arithmetic on the score
     * must parse it and handle null or non-numeric text itself.
     */
    private String examUserScore;
    /**
     * Defaults to 0 when never set.
     */
    private int result;
    /**
     * Null until setQuestionList is called, because there is no default empty list, so callers
     * that iterate it must check for null first.
     */
    private List<QuestionListBean> QuestionList;

    public int getUid() {
        return Uid;
    }

    public void setUid(int Uid) {
        this.Uid = Uid;
    }

    public String getUserOrder() {
        return UserOrder;
    }

    public void setUserOrder(String UserOrder) {
        this.UserOrder = UserOrder;
    }

    public int getExamUserNum() {
        return examUserNum;
    }

    public void setExamUserNum(int examUserNum) {
        this.examUserNum = examUserNum;
    }

    public String getExamUserScore() {
        return examUserScore;
    }

    public void setExamUserScore(String examUserScore) {
        this.examUserScore = examUserScore;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<QuestionListBean> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<QuestionListBean> QuestionList) {
        this.QuestionList = QuestionList;
    }

    /**
     * One question entry, static nested so it can be created without an outer ResultBean, and
     * holding no link back to the ResultBean that lists it.
     */
    public static class QuestionListBean {
        private String Grade_Id;
        private String Subject_Id;
        /**
         * exampeoplenum and peopletruenum are Strings, so turning them into a ratio needs parsing
         * by the caller; for example "40" and "30" give 30 / 40 = 0.75 only after both are parsed.
         */
        private String exampeoplenum;
        private String peopletruenum;
        /**
         * quesid is an int and reads as 0 when unset.
         */
        private int quesid;
        /**
         * Four option fields, A to D; the sub-question type below carries five.
         */
        private String quesoptionA;
        private String quesoptionB;
        private String quesoptionC;
        private String quesoptionD;
        /**
         * quesoptiontrue and useranswer are separate strings and no method here compares them, so
         * any marking happens outside this class.
         */
        private String quesoptiontrue;
        private String questitle;
        /**
         * Stored as given; nothing in this class branches on its value.
         */
        private int questype;
        private String useranswer;
        /**
         * Null unless set, and nothing here ties whether it is present to questype.
         */
        private List<ListReadingComprehensionBean> ListReadingComprehension;

        public String getGrade_Id() {
            return Grade_Id;
        }

        public void setGrade_Id(String Grade_Id) {
            this.Grade_Id = Grade_Id;
        }

        public String getSubject_Id() {
            return Subject_Id;
        }

        public void setSubject_Id(String Subject_Id) {
            this.Subject_Id = Subject_Id;
        }

        public String getExampeoplenum() {
            return exampeoplenum;
        }

        public void setExampeoplenum(String exampeoplenum) {
            this.exampeoplenum = exampeoplenum;
        }

        public String getPeopletruenum() {
            return peopletruenum;
        }

        public void setPeopletruenum(String peopletruenum) {
            this.peopletruenum = peopletruenum;
        }

        public int getQuesid() {
            return quesid;
        }

        public void setQuesid(int quesid) {
            this.quesid = quesid;
        }

        public String getQuesoptionA() {
            return quesoptionA;
        }

        public void setQuesoptionA(String quesoptionA) {
            this.quesoptionA = quesoptionA;
        }

        public String getQuesoptionB() {
            return quesoptionB;
        }

        public void setQuesoptionB(String quesoptionB) {
            this.quesoptionB = quesoptionB;
        }

        public String getQuesoptionC() {
            return quesoptionC;
        }

        public void setQuesoptionC(String quesoptionC) {
            this.quesoptionC = quesoptionC;
        }

        public String getQuesoptionD() {
            return quesoptionD;
        }

        public void setQuesoptionD(String quesoptionD) {
            this.quesoptionD = quesoptionD;
        }

        public String getQuesoptiontrue() {
            return quesoptiontrue;
        }

        public void setQuesoptiontrue(String quesoptiontrue) {
            this.quesoptiontrue = quesoptiontrue;
        }

        public String getQuestitle() {
            return questitle;
        }

        public void setQuestitle(String questitle) {
            this.questitle = questitle;
        }

        public int getQuestype() {
            return questype;
        }

        public void setQuestype(int questype) {
            this.questype = questype;
        }

        public String getUseranswer() {
            return useranswer;
        }

        public void setUseranswer(String useranswer) {
            this.useranswer = useranswer;
        }

        public List<ListReadingComprehensionBean> getListReadingComprehension() {
            return ListReadingComprehension;
        }

        public void setListReadingComprehension(List<ListReadingComprehensionBean> ListReadingComprehension) {
            this.ListReadingComprehension = ListReadingComprehension;
        }

        /**
         * One sub-question under a question entry, static nested like its parent so it can be
         * built on its own. It keeps the correct answer and the user's answer as separate strings
         * and does not compare them.
         */
        public static class ListReadingComprehensionBean {

            /**
             * Id and Flag are ints and read as 0 when unset.
             */
            private int Exam_ReadingComprehension_Id;
            private String Exam_ReadingComprehension_QuestionContent;
            private int Exam_ReadingComprehension_Flag;
            private String Exam_ReadingComprehension_OptionA;
            private String Exam_ReadingComprehension_OptionB;
            private String Exam_ReadingComprehension_OptionC;
            private String Exam_ReadingComprehension_OptionD;
            /**
             * OptionE gives this level a fifth choice that QuestionListBean lacks, so code showing
             * options for both levels cannot assume the same count.
             */
            private String Exam_ReadingComprehension_OptionE;
            private String Exam_ReadingComprehension_Answer;
            /**
             * UserAnswer differs only in casing from the parent's useranswer; the two are
             * independent fields.
             */
            private String UserAnswer;

            public int getExam_ReadingComprehension_Id() {
                return Exam_ReadingComprehension_Id;
            }

            public void setExam_ReadingComprehension_Id(int Exam_ReadingComprehension_Id) {
                this.Exam_ReadingComprehension_Id = Exam_ReadingComprehension_Id;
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

            public String getUserAnswer() {
                return UserAnswer;
            }

            public void setUserAnswer(String UserAnswer) {
                this.UserAnswer = UserAnswer;
            }
        }
    }
}
