package com.seldaria;

import android.os.Handler;

import java.util.List;

/**
 * 论坛的版块和帖子。应答见 BaseFunction.call：what 0，obj 为 JSON 文本，被拒时为 null；404 网络不通。
 */
public class ForumApi {
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 各分类及其版块，已登录时带上是否关注（checkfollowed 为 "1"） */
	public void getFirstForumModules() {
		BaseFunction.call(handler, false, "modules");
	}

	/** 关注或取消关注一个版块，应答的 list 为 "1" 已关注、"0" 已取消 */
	public void Checkfollowed(String forumId) {
		BaseFunction.call(handler, false, "follow", "forum_id", forumId);
	}

	/** 在版块 formid 发帖，应答的 post 为新帖 */
	public void sendPost(String title, String content, List<String> attachIds, String formid) {
		BaseFunction.call(handler, false, "sendPost", "title", title, "content", content,
				"attach_ids", android.text.TextUtils.join(",", attachIds), "forum_id", formid);
	}

	/** 版块的帖子，新帖在前，第 page 页（从 1 起）每页 num 条；应答的 title 为版块名 */
	public void getPostLists(String forumId, int page, int num) {
		BaseFunction.call(handler, false, "posts", "forum_id", forumId, "page", page + "", "num", num + "");
	}
}
