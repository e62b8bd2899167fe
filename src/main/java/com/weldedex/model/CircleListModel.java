/*
 * Mutable bean of nineteen String and int fields, each with a plain getter and setter and each
 * printed by toString in declaration order. Accessors store and return values unchanged, with no
 * checks, so an unset String reads as null and an unset int as 0.
 */
package com.weldedex.model;

public class CircleListModel {
	private String createdate;
	/**
	 * imageHeight and imageWith below are plain ints with no range checks; both stay 0 until set.
	 */
	private int imageHeight;
	private String title;
	private String nickname;
	/**
	 * userid and topicid are ints here, while ids in some sibling models, such as
	 * ConsultantListModel, are Strings.
	 */
	private int userid;
	private String headimagename;
	private int supportNum;
	private String headimageurl;
	private String imageurl;
	/**
	 * replydata is a separate field from replydate further down; each has its own getter and
	 * setter and toString prints both, so the two names are not interchangeable.
	 */
	private String replydata;
	/**
	 * Accessor names keep this spelling (getImageWith, setImageWith), so callers must use it as
	 * written.
	 */
	private int imageWith;
	private String imagename;
	private int replyNum;
	private int topicid;
	private int fansNum;
	/**
	 * An int rather than a boolean; this class gives its values no meaning and it defaults to 0.
	 */
	private int followType;
	private int topicNum;//话题个数

	public int getSupportflag() {
		return supportflag;
	}

	public void setSupportflag(int supportflag) {
		this.supportflag = supportflag;
	}

	private int supportflag;//是否点赞

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getFollowType() {
		return followType;
	}

	public void setFollowType(int followType) {
		this.followType = followType;
	}

	public int getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(int topicNum) {
		this.topicNum = topicNum;
	}

	public String getReplydate() {
		return replydate;
	}

	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}

	/**
	 * Declared after its accessors, which Java allows; it is the field behind getReplydate and
	 * setReplydate, not replydata.
	 */
	private String replydate;

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getHeadimagename() {
		return headimagename;
	}

	public void setHeadimagename(String headimagename) {
		this.headimagename = headimagename;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public String getHeadimageurl() {
		return headimageurl;
	}

	public void setHeadimageurl(String headimageurl) {
		this.headimageurl = headimageurl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getReplydata() {
		return replydata;
	}

	public void setReplydata(String replydata) {
		this.replydata = replydata;
	}

	public int getImageWith() {
		return imageWith;
	}

	public void setImageWith(int imageWith) {
		this.imageWith = imageWith;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	/**
	 * Concatenates all nineteen fields in declaration order, so supportflag and replydate come
	 * last because they are declared after topicNum.
	 */
	@Override
	public String toString() {
		return "CircleListModel [createdate=" + createdate + ", imageHeight="
				+ imageHeight + ", title=" + title + ", nickname=" + nickname
				+ ", userid=" + userid + ", headimagename=" + headimagename
				+ ", supportNum=" + supportNum + ", headimageurl="
				+ headimageurl + ", imageurl=" + imageurl + ", replydata="
				+ replydata + ", imageWith=" + imageWith + ", imagename="
				+ imagename + ", replyNum=" + replyNum + ", topicid=" + topicid
				+ ", fansNum=" + fansNum + ", followType=" + followType
				+ ", topicNum=" + topicNum + ", supportflag=" + supportflag
				+ ", replydate=" + replydate + "]";
	}

}
