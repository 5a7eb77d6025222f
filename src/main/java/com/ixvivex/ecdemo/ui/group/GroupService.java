/*
 * Syncs the account's groups. It asks the SDK group manager for them; on a 200 result it writes
 * them through GroupSqlManager.updateGroups and then calls onSyncGroup. Any other result goes to
 * onError. Only those two callback methods are used here.
 */
package com.ixvivex.ecdemo.ui.group;

import com.ixvivex.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroup;
import com.yuntongxun.ecsdk.ECGroupManager;

import java.util.List;

/**
 * 群组同步：从 IM 服务取当前账号的群组写入本地群组表
 */
public class GroupService {

	public interface Callback {
		void onSyncGroup();

		void onSyncGroupInfo(String groupId);

		void onGroupDel(String groupId);

		void onError(ECError error);

		void onUpdateGroupAnonymitySuccess(String groupId, boolean isAnonymity);
	}

	/** IM 未登录时不同步 */
	public static void syncGroup(final Callback callback) {
		ECGroupManager groupManager = ECDevice.getECGroupManager();
		if (groupManager == null) {
			// When IM is not logged in it returns without calling the callback, so the caller gets
			// neither onSyncGroup nor onError.
			return;
		}
		groupManager.queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener() {
			@Override
			public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups) {
				if (error.errorCode != 200) {
					callback.onError(error);
					return;
				}
				GroupSqlManager.updateGroups(groups);
				callback.onSyncGroup();
			}
		});
	}
}
