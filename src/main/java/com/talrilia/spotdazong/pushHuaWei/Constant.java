package com.talrilia.spotdazong.pushHuaWei;

/**
 * 常量类
 * 
 */
public class Constant
{
    /**
     * 
     * 推送的消息
     * 
     */
    public static final String PUSH_MESSAGE = "push_message";
    
    /**
     * 
     * deviceToken
     * 
     */
    public static final String DEVICE_TOKEN = "deviceToken";
    
    /**
     * 
     * 接受推送消息的消息
     * 
     */
    public static final int RECEIVE_PUSH_MSG = 0x100;
    
    /**
     * 
     * 接受token的消息
     * 
     */
    public static final int RECEIVE_TOKEN_MSG = 0x101;
    
    /**
     * 
     * sp名称
     * 
     */
    public static final String SP_NAME = "HWPushDemo";
    
    /**
     * 
     * 接收推送消息的intent
     * 
     */
    public static final String PUSH_MESSAGE_ACTION = "com.huawei.demo.MESSAGE";
    
    /**
     * 
     * 接受token的intent
     * 
     */
    public static final String PUSH_TOKEN_ACTION = "com.huawei.demo.TOKEN";
    
}
