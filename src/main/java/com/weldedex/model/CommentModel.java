/*
 * Data holder for one comment, filled field by field through setters. It holds the text and date,
 * the author's nickname, head image, user id, level, type and fan and topic counts, the product
 * name and a reply id. It also holds techor with techorcontent, an average score, star level, like
 * count, support flag and several image slots. String fields stay null and int fields 0 until
 * their setter runs, so readers should expect null for any string that was never set.
 */
package com.weldedex.model;

/**
 * 评论
 */
public class CommentModel {
	private String content;
	private String createDate;
	private String headImage;
	private String headImageUrl;
	/**
	 * Image names img1 to img6 sit beside URL fields imgurl1 to imgurl6 and pair with them by
	 * number.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	/**
	 * imgurl stands apart from the numbered imgurl1 to imgurl6 and has its own getter and setter.
	 */
	private String imgurl;
	private String imgurl1;
	private String imgurl2;
	private String imgurl3;
	private String imgurl4;
	private String imgurl5;
	private String imgurl6;
	/**
	 * nickname, userid, userLevel and userType describe the comment's author as stored; the class
	 * does no checking on them.
	 */
	private String nickname;
	private String prodname;
	private String recontent;
	private String replyid;
	private String techor;
	private String techorcontent;
	private String userid;
	/**
	 * Scores, counts and levels are ints that read 0 until set, so 0 can't tell an unset value
	 * from a real zero.
	 */
	private int avgscore;
	private int fansNum;
	private int likeCount;
	private int starLevel;
	/**
	 * supportflag is a plain int whose values this class neither checks nor interprets.
	 */
	private int supportflag;
	private int topicNum;
	private int userLevel;
	private int userType;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public void setImg5(String img5) {
		this.img5 = img5;
	}

	public void setImg6(String img6) {
		this.img6 = img6;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurl1() {
		return imgurl1;
	}

	public void setImgurl1(String imgurl1) {
		this.imgurl1 = imgurl1;
	}

	public String getImgurl2() {
		return imgurl2;
	}

	public void setImgurl2(String imgurl2) {
		this.imgurl2 = imgurl2;
	}

	public String getImgurl3() {
		return imgurl3;
	}

	public void setImgurl3(String imgurl3) {
		this.imgurl3 = imgurl3;
	}

	public void setImgurl4(String imgurl4) {
		this.imgurl4 = imgurl4;
	}

	public void setImgurl5(String imgurl5) {
		this.imgurl5 = imgurl5;
	}

	public void setImgurl6(String imgurl6) {
		this.imgurl6 = imgurl6;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProdname() {
		return prodname;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public void setRecontent(String recontent) {
		this.recontent = recontent;
	}

	public String getReplyid() {
		return replyid;
	}

	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	public String getTechor() {
		return techor;
	}

	public void setTechor(String techor) {
		this.techor = techor;
	}

	public String getTechorcontent() {
		return techorcontent;
	}

	public void setTechorcontent(String techorcontent) {
		this.techorcontent = techorcontent;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setAvgscore(int avgscore) {
		this.avgscore = avgscore;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public int getSupportflag() {
		return supportflag;
	}

	public void setSupportflag(int supportflag) {
		this.supportflag = supportflag;
	}

	public int getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(int topicNum) {
		this.topicNum = topicNum;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
