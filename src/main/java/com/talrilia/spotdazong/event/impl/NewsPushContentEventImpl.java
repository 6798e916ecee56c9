/*
 * Shows a pushed news item. onDataRefeshHandle takes the first parsed item of a news-content
 * reply, and setContent writes its title, time, source and body into views taken from the view
 * map. When the item has a picture URL, a placeholder is shown first. A background thread then
 * builds a sized image URL, fetches the bitmap and hands it to handler with what 0, so the image
 * view is set on the handler's thread. The views are looked up once and cached in fields for later
 * refreshes.
 */
package com.talrilia.spotdazong.event.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.spotdazong.NewsPushContentActivity;
import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContext;
import com.talrilia.spotdazong.data.resolver.impl.NewsContentDataContextParseUtil;
import com.talrilia.spotdazong.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.spotdazong.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @ClassName: NewsPushContentEventImpl 
 * @Description: 新闻推送详情页面处理类
 */
public class NewsPushContentEventImpl extends SystemMenuBasicEventImpl {
    NewsPushContentActivity activity;
    private TextView titleView;
    private TextView timeView;
    private TextView sourceView;
    private TextView contentView;
    private ImageView contentImg;
    private String picUrl;
        
    /** 
    * 当数据请求发起时，Activity收到消息后进行数据处理
    */
    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList,
                                   boolean isRefresh) {
        if (activity == null) {
            activity = (NewsPushContentActivity)viewHashMap.get("activity");
        }
        // A null reply only closes the dialog and skips the base handler.
        if (dataList == null) {
            activity.closeDialog(0);
        } else {
            if (requestID == R.string.COMMAND_STOCK_NEWSCONTENT) {
                // Only the first item is used; a reply that parses to no item leaves the views as
                // they are.
                ArrayList<NewsContentDataContext> contents = NewsContentDataContextParseUtil.getNewsContentList(dataList);
                if (contents != null && contents.size() > 0) {
                    setContent(viewHashMap, contents.get(0));
                }
                
            }
            activity.closeDialog(0);
            super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
        }
    }

    /** 
     * @Title: setContent 
     * @Description: 设置新闻内容
     */
    private void setContent(HashMap<String, Object> viewHashMap, NewsContentDataContext ncdc) {
        // titleView marks whether this is the first call; all five views are read from the map
        // together, so they are set or unset as a group.
        if (titleView == null) {
            titleView = (TextView)viewHashMap.get("contentTitle");
            titleView.setTextColor(0xff383838);
            timeView = (TextView)viewHashMap.get("contentTime");
            sourceView = (TextView)viewHashMap.get("contentSource");
            contentView = (TextView)viewHashMap.get("reportContent");
            contentView.setTextColor(0xff383838);
            contentImg = (ImageView)viewHashMap.get("contentImg");
        }
        titleView.setText(CommonUtils.getStr(ncdc.getTitle()));
        timeView.setText(CommonUtils.getStr(ncdc.getNewsTime()));
        sourceView.setText(CommonUtils.getStr(ncdc.getMedia()));
        contentView.setText(CommonUtils.getStr(ncdc.getContent()));
        picUrl = ncdc.getPicUrl();
        // A null URL and an empty one both mean no picture, and the image view is hidden.
        if (picUrl != null && !"".equals(picUrl)) {
            contentImg.setImageResource(R.drawable.newsdetaildefaultbg);
            contentImg.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the part before the first '|' is used. After the prefix swap, the image
                    // size is spliced in before the last dot; for example, a path ending in
                    // name.jpg with a 320 by 240 size becomes name_320x240.jpg.
                    String[] imgdata = picUrl.split("\\|");
                    String imgUrl = imgdata[0].replace("http://", "http://minimg.example/");
                    imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf(".")) + "_" + activity.getImgWidth() + "x" + activity.getImgHeight() + imgUrl.substring(imgUrl.lastIndexOf("."));
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = Util.getUrlBitmap(imgUrl);
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            contentImg.setVisibility(View.GONE);
        }
    }

    /**
     * Built with no looper argument, so it runs messages on the thread that created this object;
     * Android allows the image view to be touched only on its UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    contentImg.setImageBitmap((Bitmap) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
