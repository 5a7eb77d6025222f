package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Yuntongxun IM SDK's ECGroupManager: groups are kept in memory for the life of
 * the process; the logged-in account creates, joins and lists them.
 */
public class ECGroupManager {

	public interface OnCreateGroupListener {
		void onCreateGroupComplete(ECError error, ECGroup group);
	}

	public interface OnJoinGroupListener {
		void onJoinGroupComplete(ECError error, ECGroup group);
	}

	public interface OnQueryOwnGroupsListener {
		void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
	}

	private static final Map<String, ECGroup> sGroups = new LinkedHashMap<String, ECGroup>();
	private static int sNextId = 80010001;

	/** The group gets a new id and its creator as first member. */
	public void createGroup(final ECGroup group, final OnCreateGroupListener listener) {
		synchronized (ECGroupManager.class) {
			group.groupId = "g" + (sNextId++);
			group.members.add(ECDevice.sUserId);
			sGroups.put(group.groupId, group);
		}
		ECDevice.post(new Runnable() {
			public void run() {
				listener.onCreateGroupComplete(new ECError(200), group);
			}
		});
	}

	/** Error 590010 when no group has this id. */
	public void joinGroup(String groupId, final OnJoinGroupListener listener) {
		final ECGroup group;
		synchronized (ECGroupManager.class) {
			group = sGroups.get(groupId);
			if (group != null) {
				group.members.add(ECDevice.sUserId);
			}
		}
		ECDevice.post(new Runnable() {
			public void run() {
				listener.onJoinGroupComplete(new ECError(group != null ? 200 : 590010), group);
			}
		});
	}

	/** The groups the logged-in account is a member of. */
	public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
		final List<ECGroup> own = new ArrayList<ECGroup>();
		synchronized (ECGroupManager.class) {
			for (ECGroup group : sGroups.values()) {
				if (group.members.contains(ECDevice.sUserId)) {
					own.add(group);
				}
			}
		}
		ECDevice.post(new Runnable() {
			public void run() {
				listener.onQueryOwnGroupsComplete(new ECError(200), own);
			}
		});
	}

	/** A group's members, or the account itself when the id names no group. */
	public static synchronized List<String> membersOf(String to) {
		ECGroup group = sGroups.get(to);
		return group != null ? new ArrayList<String>(group.members) : Collections.singletonList(to);
	}
}
