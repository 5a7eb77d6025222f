/*
 * Serializable forum post record with getters and setters for ids, counts, times, author, forum
 * and image list. The content, text-image content and title getters pass the stored text through
 * RemoveHtmlUncode on each read, and the fields keep the raw text. Counts and times are stored as
 * strings; is_top and is_support are ints that stay 0 until set.
 */
package com.lorrilor.info;

import java.io.Serializable;
import java.util.List;

public class PostInfo implements Serializable {
	
	private int is_top;
	private int is_support;
	
	private String forumId;
	private String txtimgContent;
	private UserInfo userInfo;
	private String supportCount;
	/**
	 * The setter stores the caller's list and the getter returns that same list, so changes
	 * through either reference are shared.
	 */
	private List<String> imgList;
	private String postContent;
	private String postId;
	private String postFrom;
	private String replyCount;
	private String postTitle;
	private String creatTime;
	private String viewCount;
	private String updateTime;
	private String lastReplyTime;
	private String forumTitle;
	
	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getForumId() {
		return forumId;
	}
	
	public void setTxtimgContent(String txtimgContent) {
		this.txtimgContent = txtimgContent;
	}
	
	public String getTxtimgContent() {
		
		// The decoded text is returned and the field keeps its stored value, so every call
		// gives the same result. The field must be set before this
		// getter is called, because replace on null throws.
		return RemoveHtmlUncode(txtimgContent);
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(String supportCount) {
		this.supportCount = supportCount;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public String getPostContent() {
		// As with the title getter, a null postContent throws NullPointerException, because
		// RemoveHtmlUncode calls replace on it directly.
		return RemoveHtmlUncode(postContent);
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getPostFrom() {
		return postFrom;
	}

	public void setPostFrom(String postFrom) {
		this.postFrom = postFrom;
	}

	public String getPostTitle() {
		// Example: a stored title "A &amp;mdash; B" is returned as "A — B" by the first group of
		// replacements.
		return RemoveHtmlUncode(postTitle);
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getLastReplyTime() {
		return lastReplyTime;
	}

	public void setLastReplyTime(String lastReplyTime) {
		this.lastReplyTime = lastReplyTime;
	}	
	
	public int getIs_top() {
		return is_top;
	}

	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}

	public int getIs_support() {
		return is_support;
	}

	public void setIs_support(int is_support) {
		this.is_support = is_support;
	}

	public void setForumTitle(String forumTitle) {
		this.forumTitle = forumTitle;
	}

	public String getForumTitle() {
		return forumTitle;
	}
	
	/**
	 * Order matters. Double-encoded forms like "&amp;ldquo;" are handled before single ones, and
	 * "&amp;" goes last. That way "&amp;lt;" becomes "&lt;" rather than "<", so each pass removes
	 * only one level of encoding.
	 */
	private String  RemoveHtmlUncode(String htmluncode){
		// Example: "&quot;x&quot; &gt; 1" becomes "\"x\" > 1"; both "&#39;" and "&#039;" become an
		// apostrophe, and an input with no entities comes back with the same text.
		return htmluncode.replace("&amp;ldquo;", "“").replace("&amp;rdquo;", "”").replace("&amp;nbsp;", " ")
		.replace("&amp;#39;", "'").replace("&amp;rsquo;", "’").replace("&amp;mdash;" , "—").replace("&amp;ndash;", "–")
		.replace("&ldquo;", "“").replace("&rdquo;", "”").replace("&nbsp;", " ").replace("&#39;", "'").replace("&rsquo;", "’")
		.replace("&mdash;" , "—").replace("&ndash;", "–").replace("&#039;", "'").replace("&quot;", "\"")
		.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
