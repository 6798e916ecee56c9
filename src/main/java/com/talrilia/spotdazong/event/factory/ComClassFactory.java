/*
 * Builds an object of the given class through its no-argument constructor, and turns any exception
 * from that step into a logged ApplicationException naming the class and the cause's message.
 */
package com.talrilia.spotdazong.event.factory;

import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.util.LogUtils;

public final class ComClassFactory {

	public static Object getInstance(Class<?> className) throws ApplicationException{
		try{
			return className.newInstance();
		}catch(Exception ex){
			LogUtils.d("ComClassFactory","Not Find " + className + " : " + ex.getMessage());
			throw new ApplicationException("Not Find " + className + " : " + ex.getMessage());
		}
	}
	
}
