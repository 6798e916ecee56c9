/*
 * Serializable pair of an image address and the address opened when it is tapped, both null until
 * set.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;

/**
 * 轮播图的一张：图片地址和点击后打开的地址
 */
public class RollingPicEntity implements Serializable {

	private String imageUrl;
	private String contentUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}
