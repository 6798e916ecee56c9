/*
 * Mutable holder of three strings describing one tab page: an id, a layout name and tag text, set
 * by the constructor and changeable by setters with no checks.
 */
package com.talrilia.spotdazong.activity.basic;

/**
 * @类功能描述：与.Tabhost中的属性相同，用于设置每个页面的属性
 */
public class TabHostProperty
{
	private String Id;

	private String tabSpecLayOutName;

	private String tabTagText;

	public TabHostProperty(String Id, String tabSpecLayOutName, String tabTagText)
	{
		super();
		this.Id = Id;
		this.tabSpecLayOutName = tabSpecLayOutName;
		this.tabTagText = tabTagText;
	}

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}

	public String getTabSpecLayOutName()
	{
		return tabSpecLayOutName;
	}

	public void setTabSpecLayOutName(String tabSpecLayOutName)
	{
		this.tabSpecLayOutName = tabSpecLayOutName;
	}

	public String getTabTagText()
	{
		return tabTagText;
	}

	public void setTabTagText(String tabTagText)
	{
		this.tabTagText = tabTagText;
	}
	
}
