/*
 * Trading screen built on the shared web view activity, starting at a login page. The query part
 * of intercepted URLs is kept in the static param, which every instance shares and which homePage
 * appends to the login URL. The side menu is hidden on the business delegate page and shown on the
 * login page. A navigation URL leaves the web view for the stock ranking screen.
 */
package com.talrilia.spotdazong;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemWebViewBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.CommonUtils;

/*
 * 交易界面
 */
public class JYActivityWeb extends SystemWebViewBasicActivity {
    @Override
    public String setLayoutName() {
        // Assigned before delegating to super.setLayoutName(), so that call runs with layoutNameId
        // at 4.
        layoutNameId = 4;
        return super.setLayoutName();
    }

    @Override
    public void setViewsProperty() {
        news_url = homePage();
        findViewById(R.id.menuBtnLayout).setVisibility(View.GONE);
        findViewById(R.id.mainmenu).setVisibility(View.VISIBLE);
        super.setViewsProperty();

        // Hidden after the base setup, so whatever visibility that setup gave the top bar is
        // overridden.
        topbar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the trading tab is highlighted again after returning to this
        // screen.
        initMenu();
    }

    private void initMenu() {
        ImageView btnjiaoyi = (ImageView) findViewById(R.id.btnjiaoyi);
        btnjiaoyi.setImageDrawable(getResources().getDrawable(R.drawable.btnjy_new_p)); // 点选默认
        TextView tv_jiaoyi = (TextView) findViewById(R.id.tv_jiaoyi);
        tv_jiaoyi.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public String homePage() {
        // A captured param of a=1 gives the login page with ?a=1 appended; when
        // CommonUtils.isNull(param) holds, the bare login page is used.
        return CommonUtils.isNull(param) ? "https://spot.example/spotapp/Login.aspx"
                : "https://spot.example/spotapp/Login.aspx?" + param;
    }

    public static String param;

    @Override
    protected void pageFinish() {
        String currentUrl = newsWebView.getUrl();
        // URLs matching neither page leave the menu as it was.
        if (currentUrl.contains("BusinessDelegate.aspx")) {
            findViewById(R.id.menul).setVisibility(View.GONE);
        } else if (currentUrl.contains("Login.aspx")) {
            findViewById(R.id.menul).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean intercept(String url) {
        // Keeps only the part between the first and second '?': for x?a=1, param becomes a=1. A
        // URL without '?' leaves param unchanged.
        String[] urlArray = url.split("\\?");
        if (urlArray.length >= 2) {
            param = urlArray[1];
        }
        String currentUrl = newsWebView.getUrl();
        if (currentUrl.contains("BusinessDelegate.aspx")) {
            findViewById(R.id.menul).setVisibility(View.GONE);
        } else if (currentUrl.contains("Login.aspx")) {
            findViewById(R.id.menul).setVisibility(View.VISIBLE);
        }
        // Returns true after moving to the ranking screen, marking the navigation URL as handled;
        // other URLs return false.
        if (url.contains("Navi.aspx")) {
            moveNextActivity(StockRankingHomeActivity.class, null, Utility.DEFAULT_MOVETYEP);
            return true;
        }
        return false;
    }

}
