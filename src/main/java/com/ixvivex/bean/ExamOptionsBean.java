/*
 * Wraps one Vector of option strings, created empty and filled in place through the getter, which
 * returns it directly.
 */
package com.ixvivex.bean;

import java.util.Vector;

/**每道试题中的选项内容  ABCD
 */
public class ExamOptionsBean {
	
	/**选项*/
	private Vector<String>	examQuesOption	= new Vector<String>();

	public Vector<String> getExamQuesOption() {
		return examQuesOption;
	}
	
}
