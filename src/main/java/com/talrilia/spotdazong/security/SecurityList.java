/*
 * One broker parsed from the security XML, with its name, short code and branch list. compareTo
 * orders brokers by the upper-cased short code so that Collections.sort in SecurityPullHandler
 * lists them alphabetically. SecurityPullHandler adds branches straight to securityInfoList;
 * securityZoneList only gets entries through its setter or addSecurityZone.
 */
package com.talrilia.spotdazong.security;

import java.util.ArrayList;

public class SecurityList implements Comparable<SecurityList> {
	private String securityName;
	private String securityPY;
	private ArrayList<SecurityZone> securityZoneList = new ArrayList<SecurityZone>();
	private ArrayList<SecurityInfo> securityInfoList = new ArrayList<SecurityInfo>();
	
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
 
	
	public ArrayList<SecurityZone> getSecurityZoneList() {
		return securityZoneList;
	}
	public void setSecurityZoneList(ArrayList<SecurityZone> securityZoneList) {
		this.securityZoneList = securityZoneList;
	}
	public void addSecurityZone(SecurityZone securityZone) {
		this.securityZoneList.add(securityZone);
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
	@Override
	public int compareTo(SecurityList another) {  
        String mPY ="";
        String dPY ="";
        if(null!=this.securityPY){
        	mPY=this.securityPY.toUpperCase();
        }
        
        if(null!=another.securityPY){
        	dPY=another.securityPY.toUpperCase();
        }
        return mPY.compareTo(dPY);
    } 
}
