/*
 * Holds one grade's id, name and type id. The type id can be set but has no getter, so only the id
 * and the name can be read here.
 */
package com.ixvivex.bean;

public class GradeBean {
	private int grade_id;
	private String grade_name;
	private int gradetype_id;

	public int getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(int grade_id) {
		this.grade_id = grade_id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public void setGradetype_id(int gradetype_id) {
		this.gradetype_id = gradetype_id;
	}
}
