/*
 * Returns a DataResolveInterfaceImpl instance obtained through ComClassFactory, typed as Object so
 * callers cast it; any factory exception propagates.
 */
package com.talrilia.spotdazong.data.resolver.factory;

import com.talrilia.spotdazong.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.spotdazong.event.factory.ComClassFactory;

/**
 * 当需要发起通讯协议的时候，执行此工厂类实例化实现类
 */
public class DataResolveInterfaceFactory {
	/**
	 * 返回实体实现类
	 */
	public static Object getConverterInterface() throws Exception{
	   Class<?> interfaceClass = DataResolveInterfaceImpl.class;
       Object instance = ComClassFactory.getInstance(interfaceClass);
       return instance;
 }
	
}
