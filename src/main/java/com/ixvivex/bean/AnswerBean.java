/*
 * Data holder for one exam_ques entry: its id, its type, QuesScore and QuesTrueAnswer as given,
 * examUserAnswer, examUserScore, and a list of examSubmitQuesItemList items that repeat the same
 * pattern per item. Score types differ: QuesScore and ItemScore are Strings, while examUserScore
 * and examUserItemScore are ints. Any comparison between them needs a conversion done by the
 * caller.
 */
package com.ixvivex.bean;

import java.util.List;

public class AnswerBean {
    private String QuesScore;
    private String QuesTrueAnswer;
    private int examQuesId;

    public String getQuesScore() {
        return QuesScore;
    }

    public void setQuesScore(String quesScore) {
        QuesScore = quesScore;
    }

    public String getQuesTrueAnswer() {
        return QuesTrueAnswer;
    }

    public void setQuesTrueAnswer(String quesTrueAnswer) {
        QuesTrueAnswer = quesTrueAnswer;
    }

    public int getExamQuesId() {
        return examQuesId;
    }

    public void setExamQuesId(int examQuesId) {
        this.examQuesId = examQuesId;
    }

    public int getExamQuesType() {
        return examQuesType;
    }

    public void setExamQuesType(int examQuesType) {
        this.examQuesType = examQuesType;
    }

    public String getExamUserAnswer() {
        return examUserAnswer;
    }

    public void setExamUserAnswer(String examUserAnswer) {
        this.examUserAnswer = examUserAnswer;
    }

    public int getExamUserScore() {
        return examUserScore;
    }

    public void setExamUserScore(int examUserScore) {
        this.examUserScore = examUserScore;
    }

    /**
     * Declared after their accessors, which Java allows. Unset ints read 0 and the String reads
     * null.
     */
    private int examQuesType;
    private String examUserAnswer;
    private int examUserScore;
    /**
     * Shares its name with the nested class it holds. It is reached through getData and setData
     * rather than accessors named after the field.
     */
    private List<examSubmitQuesItemList> examSubmitQuesItemList;

    /**
     * Returns the stored list itself, or null until setData has been called.
     */
    public List<AnswerBean.examSubmitQuesItemList> getData() {
        return examSubmitQuesItemList;
    }

    public void setData(List<AnswerBean.examSubmitQuesItemList> data) {
        this.examSubmitQuesItemList = data;
    }

    /**
     * A lower-case class name, referred to from outside as AnswerBean.examSubmitQuesItemList.
     * Being static, it needs no AnswerBean instance.
     */
    public static class examSubmitQuesItemList {
        private String ItemScore;
        private String TrueAnswer;

        public String getItemScore() {
            return ItemScore;
        }

        public void setItemScore(String itemScore) {
            ItemScore = itemScore;
        }

        public String getTrueAnswer() {
            return TrueAnswer;
        }

        public void setTrueAnswer(String trueAnswer) {
            TrueAnswer = trueAnswer;
        }

        public int getExamQuesItemId() {
            return examQuesItemId;
        }

        public void setExamQuesItemId(int examQuesItemId) {
            this.examQuesItemId = examQuesItemId;
        }

        public int getExamQuesItemType() {
            return examQuesItemType;
        }

        public void setExamQuesItemType(int examQuesItemType) {
            this.examQuesItemType = examQuesItemType;
        }

        public String getExamUserItemAnswer() {
            return examUserItemAnswer;
        }

        public void setExamUserItemAnswer(String examUserItemAnswer) {
            this.examUserItemAnswer = examUserItemAnswer;
        }

        public int getExamUserItemScore() {
            return examUserItemScore;
        }

        public void setExamUserItemScore(int examUserItemScore) {
            this.examUserItemScore = examUserItemScore;
        }

        /**
         * Item id, type and user score are ints defaulting to 0; the user answer is a String
         * defaulting to null.
         */
        private int examQuesItemId;
        private int examQuesItemType;
        private String examUserItemAnswer;
        private int examUserItemScore;
    }
}
