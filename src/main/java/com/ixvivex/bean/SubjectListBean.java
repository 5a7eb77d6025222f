/*
 * Holds a Vector of SubjectBean that is created empty, so getSubjectList returns null only if
 * setSubjectList was given null.
 */
package com.ixvivex.bean;

import java.util.Vector;

public class SubjectListBean {
	private Vector<SubjectBean> subjectList = new Vector<SubjectBean>();
	
	public void setSubjectList(Vector<SubjectBean> subjectList) {
		this.subjectList = subjectList;
	}
	
	public Vector<SubjectBean> getSubjectList() {
		return subjectList;
	} 
}
