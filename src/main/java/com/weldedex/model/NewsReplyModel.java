/*
 * Holds one reply in a news thread: the replier's id, nickname, avatar URL and name, like, fan and
 * topic counts, label flag, reply text and date, a separate content string, and a list of picture
 * entries. Every value has a pass-through getter and setter, and toString prints all twelve.
 */
package com.weldedex.model;

import java.util.ArrayList;

public class NewsReplyModel {
	private String userid;
	private String nickname;
	// headimageurl：用户头像url
	private String headimageurl;
	// headimagename：用户头像图片名
	private String headimagename;
	// supportNum：点赞数量
	private String supportNum;
	// fansNum：粉丝数量
	private String fansNum;
	// userTopicNum：微客数量
	private String userTopicNum;
	// labelflag：标签1为普通会员，2为设计师，3为经销商 默认为1
	private String labelflag;
	// reltopic：评论内容.包含表情
	private String reltopic;
	// replydate：评论时间
	private String replydate;
	/**
	 * content is a second text field beside reltopic; nothing here links or copies one into the
	 * other.
	 */
	private String content;
	/**
	 * _PicListModel starts null, not empty, until the setter runs. The setter stores the given
	 * list reference, so the caller and this object share the same list.
	 */
	private ArrayList<PicListModel> _PicListModel;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Counts and the label flag are strings returned exactly as set, such as "12". Numeric
	 * comparison needs parsing first, and an unset labelflag is null, not the default 1.
	 */
	public String getFansNum() {
		return fansNum;
	}
	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}
	public String getHeadimagename() {
		return headimagename;
	}
	public void setHeadimagename(String headimagename) {
		this.headimagename = headimagename;
	}
	public String getHeadimageurl() {
		return headimageurl;
	}
	public void setHeadimageurl(String headimageurl) {
		this.headimageurl = headimageurl;
	}
	public String getLabelflag() {
		return labelflag;
	}
	public void setLabelflag(String labelflag) {
		this.labelflag = labelflag;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getReltopic() {
		return reltopic;
	}
	public void setReltopic(String reltopic) {
		this.reltopic = reltopic;
	}
	public String getReplydate() {
		return replydate;
	}
	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}
	public String getSupportNum() {
		return supportNum;
	}
	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}
	public String getUserTopicNum() {
		return userTopicNum;
	}
	public void setUserTopicNum(String userTopicNum) {
		this.userTopicNum = userTopicNum;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	/**
	 * Returns that same list object, so changes made through it show in this model.
	 */
	public ArrayList<PicListModel> get_PicListModel() {
		return _PicListModel;
	}
	public void set_PicListModel(ArrayList<PicListModel> _PicListModel) {
		this._PicListModel = _PicListModel;
	}
	@Override
	public String toString() {
		// The list part is printed through ArrayList.toString, which calls toString on each
		// PicListModel, or prints "null" when no list was set.
		return "NewsReplyModel [content=" + content + ", fansNum=" + fansNum + ", headimagename=" + headimagename
				+ ", headimageurl=" + headimageurl + ", labelflag=" + labelflag + ", nickname=" + nickname
				+ ", reltopic=" + reltopic + ", replydate=" + replydate + ", supportNum=" + supportNum
				+ ", userTopicNum=" + userTopicNum + ", userid=" + userid + ", _PicListModel=" + _PicListModel + "]";
	}
	
	
}
