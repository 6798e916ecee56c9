/*
 * Stores the recent search history as a single semicolon-joined string in a private
 * SharedPreferences file, and splits it back into a list when read. Saving writes the whole list
 * at once, replacing what was stored.
 */
package com.talrilia.spotdazong.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class HistroySearchTool {
    /**历史查询*/
    private static final String HISTROY_SEARCH_SAVE = "histroy_search_save";
    /**得到字符串类似：600000;123456;654321*/
    private static String getSearchStr(List<String> hSearchList){
        // A null or empty list is saved as the empty string, which getList reads back as an empty
        // list.
        if(hSearchList != null && hSearchList.size() > 0){
            int searchLength = hSearchList.size() ;
            StringBuffer sb = new StringBuffer();
            for(int index = 0 ; index < searchLength ; index ++){
                String searchStr = hSearchList.get(index) ;
                sb.append(searchStr) ;
                if(index != searchLength - 1){
                    sb.append(";") ;
                }
            }
            return sb.toString() ;
        }else {
            return "" ;
        }
    }

    /**把字符串解析为列表
     * es:600000;123456;654321
     * */
    private static List<String> getList(String searchStr){
        List<String> searchList = new ArrayList<String>() ;
        if(searchStr != null && !"".equals(searchStr)){
            // split drops trailing empty pieces, and an entry that itself contains ";" comes back
            // as several entries.
            String[] searchStrs = searchStr.split(";") ;
            int length = searchStrs.length ;
            for(int index = 0 ; index < length ; index ++){
                searchList.add(searchStrs[index]) ;
            }
        }

        return searchList ;
    }

    public static void saveHistroySearchData(Context context,List<String> hSearchList){
        SharedPreferences sp = context.getSharedPreferences(
                HISTROY_SEARCH_SAVE, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("histroy_search", getSearchStr(hSearchList));
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static List<String> readHistroySearchData(Context context){
        SharedPreferences sp = context.getSharedPreferences(
                HISTROY_SEARCH_SAVE, 0);
        String searchStr = sp.getString("histroy_search", "");
        return getList(searchStr) ;
    }

}
