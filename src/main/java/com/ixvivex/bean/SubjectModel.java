/*
 * Parsed tree of grades; each grade holds its subjects and each subject holds its question types.
 * Every class here has only getters and is filled only by parsing.
 */
package com.ixvivex.bean;

import java.util.List;

/**
 * 年级、科目、题型三级列表（GetTeacherSearchGreadList，Gson 按字段名解析）
 */
public class SubjectModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * The capitalised names match the response keys exactly, because parsing maps keys to
		 * fields by name.
		 */
		private int GradeId;
		private String GradeName;
		private List<SubjectsBean> Subjects;

		public int getGradeId() {
			return GradeId;
		}

		public String getGradeName() {
			return GradeName;
		}

		public List<SubjectsBean> getSubjects() {
			return Subjects;
		}

		public static class SubjectsBean {
			/**
			 * Unlike the grade and question-type ids, this id is a String, so compare it with
			 * equals rather than ==.
			 */
			private String SubjectId;
			private String SubjectName;
			private List<QuestionTypesBean> QuestionTypes;

			public String getSubjectId() {
				return SubjectId;
			}

			public String getSubjectName() {
				return SubjectName;
			}

			public List<QuestionTypesBean> getQuestionTypes() {
				return QuestionTypes;
			}

			public static class QuestionTypesBean {
				private int QuestionTypeId;
				private String QuestionTypeName;

				public int getQuestionTypeId() {
					return QuestionTypeId;
				}

				public String getQuestionTypeName() {
					return QuestionTypeName;
				}
			}
		}
	}
}
