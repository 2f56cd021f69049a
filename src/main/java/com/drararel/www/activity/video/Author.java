/*
 * Plain serializable holder for a user's profile strings (id, nickname, gender, avatar, summary),
 * with getters, setters and a toString that prints every field.
 */
package com.drararel.www.activity.video;

import java.io.Serializable;

/**
 * 评论作者
 */
public class Author implements Serializable {

	/**
	 * Fixed version id: changing it makes previously serialized Author streams fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -1331830271268307789L;
	private String userid; // Y 会员ID
	private String username; // Y 会员昵称
	private String gender; // Y 性别
	private String head; // Y 头像
	/**
	 * Unlike the fields above it carries no Y marker; any field left unset stays null and toString
	 * prints it as "null".
	 */
	private String summary;
	public String getGender() {
		return gender;
	}

	public String getHead() {
		return head;
	}

	public String getSummary() {
		return summary;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "Author [userid=" + userid + ", username=" + username
				+ ", gender=" + gender + ", head=" + head + ", summary="
				+ summary + "]";
	} 
}
