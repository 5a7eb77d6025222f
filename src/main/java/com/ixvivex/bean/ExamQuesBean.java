/*
 * Holds one question's state for both source data and on-screen answering: question text and
 * options as Strings, sub-items in a Vector of Exam_ReadingComprehensionBean, option data in a
 * Vector of ExamOptionsBean, and answer-tracking fields. Both Vectors are created with the object
 * and start empty, so callers add to them in place through the getters; the option Vector cannot
 * be replaced because it has no setter. Every other member is a plain stored value with no checks.
 */
package com.ixvivex.bean;

import java.util.Vector;

/**
 * 试题数据结构
 */
public class ExamQuesBean {
	/**
	 * Kept as a String; nothing here parses it as a number.
	 */
	private String coin;

	public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getScore_user_exam_id() {
        return score_user_exam_id;
    }

    public void setScore_user_exam_id(String score_user_exam_id) {
        this.score_user_exam_id = score_user_exam_id;
    }

    /**
     * Declared below its accessors, which Java allows; the accessors above read and write this
     * field.
     */
    private String score_user_exam_id;
    /** 试题题目图片URL */
    private String	imgURL;
	/**
	 * An int held apart from the Deadline string; nothing here keeps the two consistent.
	 */
	private int		IsDeadline;
	/** 截至时间 */
	private String	Deadline;
	/** 题目ID */
	private String	examQuesId;
	/** 试题所对应的笔记ID */
	private String	noteid;
	/** 试题类型 */
	private String	examQuesType;
	/** 试题标题 */
	private String	examQuesTitle;
	/** 分数 */
	private String	score;

	/** 试题optionA */
	private String	examQuesOptionA;
	/** 试题optionB */
	private String	examQuesOptionB;
	/** 试题optionC */
	private String	examQuesOptionC;
	/** 试题optionD */
	private String	examQuesOptionD;
	

	/** 试题answer */
	private String	examQuesTrue;
	/** 视频解析URL */
	private String	examQuesUrl;
	/** 试题文字解析 */
	private String	examQuesExplain;
	/** 用户选择的答案 */
	private String	userAnswer;
	private String totalcount;
	/** 阅读理解、完形填空中的小题 */
	private Vector<Exam_ReadingComprehensionBean> exam_readingcomprehension_list=new Vector<Exam_ReadingComprehensionBean>();
	
	/**保存选项*/
	private Vector<ExamOptionsBean> examOptionsBean =new Vector<ExamOptionsBean>();
	
	
	/**用户答案（单选），-1 表示未选择*/
	private int userAnswerCode=-1;
	/**用户答案（多选），可以选多个*/
	private int[] userAnswerCode2=new int[4];

	// 下面是纯ui层用
	private boolean		isshow=false;//true 答案解析
	/**
	 * Defaults to false and changes only through setIsaddscore.
	 */
	private boolean		isaddscore;//添加分数

	public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public int getIsDeadline() {
		return IsDeadline;
	}

	public void setIsDeadline(int isDeadline) {
		IsDeadline = isDeadline;
	}

	public String getDeadline() {
		return Deadline;
	}

	public void setDeadline(String deadline) {
		Deadline = deadline;
	}

	public String getExamQuesId() {
		return examQuesId;
	}

	public void setExamQuesId(String examQuesId) {
		this.examQuesId = examQuesId;
	}

	public String getNoteId() {
		return noteid;
	}

	public void setNoteId(String noteid) {
		this.noteid = noteid;
	}

	public String getExamQuesType() {
		return examQuesType;
	}

	public void setExamQuesType(String examQuesType) {
		this.examQuesType = examQuesType;
	}

	public String getExamQuesTitle() {
		return examQuesTitle;
	}

	public void setExamQuesTitle(String examQuesTitle) {
		this.examQuesTitle = examQuesTitle;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getExamQuesOptionA() {
		return examQuesOptionA;
	}

	public void setExamQuesOptionA(String examQuesOptionA) {
		this.examQuesOptionA = examQuesOptionA;
	}

	public String getExamQuesOptionB() {
		return examQuesOptionB;
	}

	public void setExamQuesOptionB(String examQuesOptionB) {
		this.examQuesOptionB = examQuesOptionB;
	}

	public String getExamQuesOptionC() {
		return examQuesOptionC;
	}

	public void setExamQuesOptionC(String examQuesOptionC) {
		this.examQuesOptionC = examQuesOptionC;
	}

	public String getExamQuesOptionD() {
		return examQuesOptionD;
	}

	public void setExamQuesOptionD(String examQuesOptionD) {
		this.examQuesOptionD = examQuesOptionD;
	}

	public String getExamQuesTrue() {
		return examQuesTrue;
	}

	public void setExamQuesTrue(String examQuesTrue) {
		this.examQuesTrue = examQuesTrue;
	}

	public String getExamQuesUrl() {
		return examQuesUrl;
	}

	public void setExamQuesUrl(String examQuesUrl) {
		this.examQuesUrl = examQuesUrl;
	}

	public String getExamQuesExplain() {
		return examQuesExplain;
	}

	public void setExamQuesExplain(String examQuesExplain) {
		this.examQuesExplain = examQuesExplain;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	/**
	 * Returns the live Vector; adding sub-items through it changes this bean.
	 */
	public Vector<Exam_ReadingComprehensionBean> getExam_readingcomprehension_list() {
		return exam_readingcomprehension_list;
	}

	/**
	 * Replaces the Vector created at construction; null is stored as given and later returned.
	 */
	public void setExam_readingcomprehension_list(
			Vector<Exam_ReadingComprehensionBean> exam_readingcomprehension_list) {
		this.exam_readingcomprehension_list = exam_readingcomprehension_list;
	}

	/**
	 * Only way to reach the option Vector, which has no setter; its name differs from the field,
	 * so a derived property name reads examOptionsVector.
	 */
	public Vector<ExamOptionsBean>  getExamOptionsVector()
	{
		return this.examOptionsBean;
	}


	/**
	 * Holds -1 until a choice is set; the setter accepts any int without checking it against the
	 * options.
	 */
	public int getUserAnswerCode() {
		return userAnswerCode;
	}


	public void setUserAnswerCode(int userAnswerCode) {
		this.userAnswerCode = userAnswerCode;
	}


	/**
	 * Returns the array itself, not a copy, so writing an element changes this bean; it starts as
	 * four zeros.
	 */
	public int[] getUserAnswerCode2() {
		return userAnswerCode2;
	}


	/**
	 * Replaces the array reference; a longer, shorter or null array is stored as given.
	 */
	public void setUserAnswerCode2(int[] userAnswerCode2) {
		this.userAnswerCode2 = userAnswerCode2;
	}


	public boolean isIsshow() {
		return isshow;
	}


	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}


	public boolean isIsaddscore() {
		return isaddscore;
	}


	public void setIsaddscore(boolean isaddscore) {
		this.isaddscore = isaddscore;
	}
	
}
