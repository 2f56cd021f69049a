/*
 * Serializable value object carrying a picture's id, description and image URL through plain
 * getters and setters; toString prints all three fields.
 */
package com.drararel.www.activity.offlinedownload;

import java.io.Serializable;

public class OffLinePictureInfo implements Serializable {

	public static final String IMAGE = "image1";
	public static final String AVATAR = "profile_image";

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String pictureDescribe;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPictureDescribe() {
		return pictureDescribe;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setPictureDescribe(String pictureDescribe) {
		this.pictureDescribe = pictureDescribe;
	}

	@Override
	public String toString() {
		return "OffLinePictureInfo [id=" + id + ", pictureDescribe="
				+ pictureDescribe + ", imgUrl=" + imgUrl + "]";
	}

}
