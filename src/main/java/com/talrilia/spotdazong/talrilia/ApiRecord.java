/*
 * Base type that SetProperty fills one XML element at a time.
 */
package com.talrilia.spotdazong.talrilia;

/**
 * <b>功能描述：recode对象父类,这个类中的方法会在SAX解析Xml时调用，用于将Xml中的数据填充到对象中</b>
 */
abstract public class ApiRecord {
    public abstract void SetProperty(String name, Object value, String xPath);
}
