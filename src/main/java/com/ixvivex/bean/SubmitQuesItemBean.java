/*
 * Holds one sub-question of a submission, shaped like SubmitQuesBean without the nested list: id,
 * user answer, user score, type, assigned score and correct answer, all strings.
 */
package com.ixvivex.bean;

/**
 * 提交阅读理解小题实体
 *
 */
public class SubmitQuesItemBean {

    private String examQuesItemId;//小题id
    private String examUserItemAnswer;//小题用户答案
    /**
     * examUserItemScore has no default and stays null until set, unlike examQuesItemScore.
     */
    private String examUserItemScore;//小题用户得分
    private String examQuesItemType;//小题类型
    /**
     * Like the parent's examQuesScore, starts as "0", so an unset item score parses to 0 rather
     * than throwing NumberFormatException on null.
     */
    private String examQuesItemScore = "0";//默认为0
    private String examQuesItemTrueAnswer;//小题正确答案

    public String getExamQuesItemId() {
        return examQuesItemId;
    }

    public void setExamQuesItemId(String examQuesItemId) {
        this.examQuesItemId = examQuesItemId;
    }

    public String getExamUserItemAnswer() {
        return examUserItemAnswer;
    }

    public void setExamUserItemAnswer(String examUserItemAnswer) {
        this.examUserItemAnswer = examUserItemAnswer;
    }

    public String getExamUserItemScore() {
        return examUserItemScore;
    }

    public void setExamUserItemScore(String examUserItemScore) {
        this.examUserItemScore = examUserItemScore;
    }

    public String getExamQuesItemType() {
        return examQuesItemType;
    }

    public void setExamQuesItemType(String examQuesItemType) {
        this.examQuesItemType = examQuesItemType;
    }

    public String getExamQuesItemScore() {
        return examQuesItemScore;
    }

    public void setExamQuesItemScore(String examQuesItemScore) {
        this.examQuesItemScore = examQuesItemScore;
    }

    public String getExamQuesItemTrueAnswer() {
        return examQuesItemTrueAnswer;
    }

    public void setExamQuesItemTrueAnswer(String examQuesItemTrueAnswer) {
        this.examQuesItemTrueAnswer = examQuesItemTrueAnswer;
    }
}
