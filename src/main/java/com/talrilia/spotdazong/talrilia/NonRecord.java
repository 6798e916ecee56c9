/*
 * Record that ignores every data element, for replies whose data carries nothing needed.
 */
package com.talrilia.spotdazong.talrilia;

/**
 * <b>功能描述：空的实体类，主要针对关注 取消接口的实体对象设定的，在xml解析时data节点不需要实体的的时候使用</b>
 */
public class NonRecord extends ApiRecord {
    @Override
    public void SetProperty(String name, Object value, String xPath) {
    }
}
