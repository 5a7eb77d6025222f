/*
 * Holds result figures for a product and an exam submission: a result code, a product id and name,
 * a submit guid, total and user scores, true and total question counts, a user count and an order
 * value. Apart from the product name and the guid, every field is an int. An unset value therefore
 * reads as 0 and cannot be told apart from a real zero.
 */
package com.ixvivex.bean;

public class RequestBean {
    /**
     * Here result is an int, while QuestionByIdListModel, RecommendBean and ReportBean keep their
     * result as a String.
     */
    private int result;
    private int pro_id;
    private String pro_Name;
    private String examsubmitguid;
    private int exam_total_score;
    private int examUserScore;
    private int truenum;

    private int allquestionnum;
    private int examUserNum;
    private int UserOrder;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPro_id() {
        return pro_id;
    }

    public void setPro_id(int pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_Name() {
        return pro_Name;
    }

    public void setPro_Name(String pro_Name) {
        this.pro_Name = pro_Name;
    }

    public int getAllquestionnum() {
        return allquestionnum;
    }

    public void setAllquestionnum(int allquestionnum) {
        this.allquestionnum = allquestionnum;
    }

    public int getExam_total_score() {
        return exam_total_score;
    }

    public void setExam_total_score(int exam_total_score) {
        this.exam_total_score = exam_total_score;
    }

    public int getTruenum() {
        return truenum;
    }

    public void setTruenum(int truenum) {
        this.truenum = truenum;
    }

    public int getExamUserNum() {
        return examUserNum;
    }

    public void setExamUserNum(int examUserNum) {
        this.examUserNum = examUserNum;
    }

    public int getUserOrder() {
        return UserOrder;
    }

    public void setUserOrder(int userOrder) {
        // The field UserOrder differs from the parameter only in case, so this plain assignment
        // reaches the field.
        UserOrder = userOrder;
    }

    public int getExamUserScore() {
        return examUserScore;
    }

    public void setExamUserScore(int examUserScore) {
        this.examUserScore = examUserScore;
    }

    public String getExamsubmitguid() {
        return examsubmitguid;
    }

    public void setExamsubmitguid(String examsubmitguid) {
        this.examsubmitguid = examsubmitguid;
    }
}
