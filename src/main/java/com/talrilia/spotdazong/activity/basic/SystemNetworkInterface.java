/*
 * Callback through which a command, its result code and a list of returned objects are delivered.
 */
package com.talrilia.spotdazong.activity.basic;

import java.util.ArrayList;

public interface SystemNetworkInterface {
	
	void setReceiverData(int command, int result, ArrayList<?> obj);

}
