package com.talrilia.spotdazong.data.resolver;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.com.data.request.DataPackage;

import java.util.ArrayList;

/**
 * 数据请求将实体类转换成数据包    转换真实数据接口
 */
public interface DataResolveInterface {
   
	/**
	 * 将请求上下文中的数据，转换为请求数据包
	 */
	public DataPackage getRequestPackage(ActivityRequestContext requestContext);

	/**
	 * 将通讯获得的数据进行数据解析，反馈适合于内容展现的数据集合
	 */
    public ArrayList<?> getData(DataPackage pkg);
}
