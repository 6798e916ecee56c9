/*
 * Data holder for a named zone that groups branch entries. addSecurityInfo appends to the current
 * list; a list passed to setSecurityInfoList replaces it, and later adds go to that list.
 */
package com.talrilia.spotdazong.security;

import java.util.ArrayList;

public class SecurityZone {

	private String securityZoneName;
	private String securityZonePY;
	/**
	 * Starts empty, so getSecurityInfoList never returns null unless null is set.
	 */
	private ArrayList<SecurityInfo> securityInfoList = new ArrayList<SecurityInfo>();
	
	public String getSecurityZoneName() {
		return securityZoneName;
	}
	public void setSecurityZoneName(String securityZoneName) {
		this.securityZoneName = securityZoneName;
	}
	public String getSecurityZonePY() {
		return securityZonePY;
	}
	public void setSecurityZonePY(String securityZonePY) {
		this.securityZonePY = securityZonePY;
	}
	public ArrayList<SecurityInfo> getSecurityInfoList() {
		return securityInfoList;
	}
	public void setSecurityInfoList(ArrayList<SecurityInfo> securityInfoList) {
		this.securityInfoList = securityInfoList;
	}
	public void addSecurityInfo(SecurityInfo securityInfo)
	{
		securityInfoList.add(securityInfo);
	}
}
