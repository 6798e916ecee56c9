package com.talrilia.spotdazong.pushHuaWei;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp辅助类
 * 
 */
public class SharedPrefHelper
{
    /**
     * 方法摘要：上下文对象
     */
    private static Context mContext = null;
    
    /**
     * 方法摘要：sp
     */
    private static SharedPreferences sp = null;
    
    /**
     * 方法摘要：获取应用程序的上下文对象
     * 
     * @return
     *         Context
     */
    public static Context getApplicationContext()
    {
        // init must run first. Before that, mContext is null and this call throws
        // NullPointerException.
        return mContext.getApplicationContext();
    }
    
    /**
     * 方法摘要：初始化应用上下文变量
     * 
     * @param context
     */
    public static void init(Context context)
    {
        mContext = context;
        // Every helper reads and writes the single private file named by Constant.SP_NAME.
        sp = mContext.getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * 方法摘要：获取boolean类型的值
     * 
     * @param key
     * @param defValue
     * @return
     *         boolean
     */
    public static boolean getBoolean(String key, boolean defValue)
    {
        // Before init, this returns false regardless of defValue.
        return sp != null ? sp.getBoolean(key, defValue) : false;
    }
    
    /**
     * 方法摘要：获取int值
     * 
     * @param key
     * @param defValue
     * @return
     *         int
     */
    public static int getInt(String key, int defValue)
    {
        // Before init, this returns -1 regardless of defValue.
        return sp != null ? sp.getInt(key, defValue) : -1;
    }
    
    /**
     * 方法摘要：获取string值
     * 
     * @param key
     * @param defValue
     * @return
     *         String
     */
    public static String getString(String key, String defValue)
    {
        // Before init, this returns null regardless of defValue.
        return sp != null ? sp.getString(key, defValue) : null;
    }
    
    /**
     * 方法摘要：存放boolean数据
     * 
     * @param key
     * @param value
     * @return
     *         boolean 是否成功
     */
    public static boolean putBoolean(String key, boolean value)
    {
        if (sp != null)
        {
            SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean(key, value);
            // commit writes synchronously. The method returns true whenever a preferences object
            // exists, even if the commit result is false.
            spe.commit();
            return true;
        }
        return false;
    }
    
    /**
     * 方法摘要：存放int数据
     * 
     * @param key
     * @param value
     * @return
     *         boolean 是否成功
     */
    public static boolean putInt(String key, int value)
    {
        if (sp != null)
        {
            SharedPreferences.Editor spe = sp.edit();
            spe.putInt(key, value);
            // The write is synchronous. True only means the helper was initialised, not that the
            // value was stored.
            spe.commit();
            return true;
        }
        return false;
    }
    
    /**
     * 方法摘要：存放string数据
     * 
     * @param key
     * @param value
     * @return
     *         boolean 是否成功
     */
    public static boolean putString(String key, String value)
    {
        if (sp != null)
        {
            SharedPreferences.Editor spe = sp.edit();
            spe.putString(key, value);
            // The write is synchronous. False is returned only when init has not been called.
            spe.commit();
            return true;
        }
        return false;
    }
    
    /**
     * 方法摘要：删除指定key的数据
     * 
     * @param key
     * @return
     *         boolean 是否成功
     */
    public static boolean removeKey(String key)
    {
        if (sp != null)
        {
            SharedPreferences.Editor spe = sp.edit();
            spe.remove(key);
            // The write is synchronous. True is returned even when the key did not exist.
            spe.commit();
            return true;
        }
        return false;
    }
}
