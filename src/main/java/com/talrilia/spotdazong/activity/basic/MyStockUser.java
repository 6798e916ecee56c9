/*
 * Holds one shared group id through a lazily created single instance; getGroupid reports "0" while
 * the id is null or empty.
 */
package com.talrilia.spotdazong.activity.basic;

public class MyStockUser {
	private String groupid;
	private static MyStockUser user;
	private MyStockUser(){}
	public static MyStockUser getInstance(){
		if(user==null)
		{
			user = new MyStockUser();
		}
		return user;
	}
	public String getGroupid() {
		return groupid==null||"".equals(groupid)?"0":groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	
}
