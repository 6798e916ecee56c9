/*
 * Serializable holder of a count and a list of RollingPicEntity.
 */
package com.talrilia.spotdazong.data.resolver.impl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页轮播图列表
 */
public class RollingPicContext implements Serializable {

	/**
	 * totalCount is set apart from entities, so it need not equal entities.size().
	 */
	private int totalCount;
	/**
	 * Stays null until setEntities runs; getEntities returns the same list, not a copy.
	 */
	private ArrayList<RollingPicEntity> entities;

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<RollingPicEntity> getEntities() {
		return entities;
	}

	public void setEntities(ArrayList<RollingPicEntity> entities) {
		this.entities = entities;
	}
}
