package com.talrilia.spotdazong.event.impl;

import android.view.View;

import com.talrilia.spotdazong.NewsFontSettingActivity;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.HashMap;

/** 
 * @ClassName: NewsFontSettingEventImpl 
 * @Description: 新闻设置字体大小处理类
 */
public class NewsFontSettingEventImpl extends SystemMenuBasicEventImpl {

    /**
     * 
     * <p>
     * Title: onClickSmallBtn
     * </p>
     * <p>
     * Description: 小按钮点击事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickSmallBtn(View view, HashMap<String, Object> param) {
        // All four buttons share this path; the activity works out the size from the clicked
        // view's id.
        NewsFontSettingActivity activity = (NewsFontSettingActivity)param.get("activity");
        activity.selected(view.getId());
    }

    /**
     * 
     * <p>
     * Title: onClickMidBtn
     * </p>
     * <p>
     * Description: 中按钮点击事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickMidBtn(View view, HashMap<String, Object> param) {
        // Same as the small button; only the view id differs.
        NewsFontSettingActivity activity = (NewsFontSettingActivity)param.get("activity");
        activity.selected(view.getId());
    }

    /**
     * 
     * <p>
     * Title: onClickBigBtn
     * </p>
     * <p>
     * Description: 大按钮点击事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickBigBtn(View view, HashMap<String, Object> param) {
        // Same as the small button; only the view id differs.
        NewsFontSettingActivity activity = (NewsFontSettingActivity)param.get("activity");
        activity.selected(view.getId());
    }

    /**
     * 
     * <p>
     * Title: onClickSuperBigBtn
     * </p>
     * <p>
     * Description: 超大按钮点击事件
     * </p>
     * 
     * @param view
     * @param param
     */
    public void onClickSuperBigBtn(View view, HashMap<String, Object> param) {
        // Same as the small button; only the view id differs.
        NewsFontSettingActivity activity = (NewsFontSettingActivity)param.get("activity");
        activity.selected(view.getId());
    }

}
