/*
 * Plain data holder for one branch ("dept") of a broker. SecurityPullHandler fills it from a dept
 * element's name, short and tel attributes, the parent broker's name, and a running id.
 */
package com.talrilia.spotdazong.security;

public class SecurityInfo {
	
	private String security;
	private String securityName;
	private String securityPY;
	private String securityPhone;
	/**
	 * Set from SecurityPullHandler's sid counter, which rises by one for each dept parsed.
	 */
	private int securityId;

	public String getSecurity() {
		return security;
	}
	public void setSecurity(String security) {
		this.security = security;
	}
	public String getSecurityName() {
		return securityName;
	}
	public void setSecurityName(String securityName) {
		this.securityName = securityName;
	}
	public String getSecurityPY() {
		return securityPY;
	}
	public void setSecurityPY(String securityPY) {
		this.securityPY = securityPY;
	}
	public String getSecurityPhone() {
		return securityPhone;
	}
	public void setSecurityPhone(String securityPhone) {
		this.securityPhone = securityPhone;
	}
	public int getSecurityId() {
		return securityId;
	}
	public void setSecurityId(int securityId) {
		this.securityId = securityId;
	}
 

}
