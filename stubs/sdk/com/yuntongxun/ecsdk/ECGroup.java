package com.yuntongxun.ecsdk;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Yuntongxun IM SDK's ECGroup: a group's id (given by the SDK when it is created),
 * name and members.
 */
public class ECGroup {

	String groupId;
	private String name;
	final Set<String> members = new LinkedHashSet<String>();

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
