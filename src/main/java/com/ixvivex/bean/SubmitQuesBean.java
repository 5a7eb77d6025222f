/*
 * Collects one submitted question: its id, the user's answer and score, its type, its assigned
 * score and its correct answer, all as strings, plus a Vector of sub-question entries.
 */
package com.ixvivex.bean;

import java.util.Vector;

/**
 * 提交试卷题目实体
 *
 */
public class SubmitQuesBean {

    /**
     * Numeric values are held as strings, so summing needs parsing; adding "2" and "3" as strings
     * gives "23", not 5.
     */
    private String examQuesId;
    private String examUserAnswer;
    private String examUserScore;
    private String examQuesType;
    /**
     * Starts as "0" rather than null, so a caller parsing a never-set score gets 0 instead of an
     * exception.
     */
    private String examQuesScore = "0";//默认为0
    private String examQuesTrueAnswer;//试题正确答案

    /**
     * Created empty and has no setter, so sub-questions are added through the Vector returned by
     * getExamSubmitQuesItemList.
     */
    private Vector<SubmitQuesItemBean> examSubmitQuesItemList = new Vector<SubmitQuesItemBean>();

    public String getExamQuesId() {
        return examQuesId;
    }

    public void setExamQuesId(String examQuesId) {
        this.examQuesId = examQuesId;
    }

    public String getExamUserAnswer() {
        return examUserAnswer;
    }

    public void setExamUserAnswer(String examUserAnswer) {
        this.examUserAnswer = examUserAnswer;
    }

    public String getExamUserScore() {
        return examUserScore;
    }

    public void setExamUserScore(String examUserScore) {
        this.examUserScore = examUserScore;
    }

    public String getExamQuesType() {
        return examQuesType;
    }

    public void setExamQuesType(String examQuesType) {
        this.examQuesType = examQuesType;
    }

    /**
     * Returns the live Vector, not a copy.
     */
    public Vector<SubmitQuesItemBean> getExamSubmitQuesItemList() {
        return examSubmitQuesItemList;
    }

    public String getExamQuesScore() {
        return examQuesScore;
    }

    public void setExamQuesScore(String examQuesScore) {
        this.examQuesScore = examQuesScore;
    }

    public String getExamQuesTrueAnswer() {
        return examQuesTrueAnswer;
    }

    public void setExamQuesTrueAnswer(String examQuesTrueAnswer) {
        this.examQuesTrueAnswer = examQuesTrueAnswer;
    }
}
