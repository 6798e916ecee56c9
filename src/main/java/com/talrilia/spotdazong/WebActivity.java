package com.talrilia.spotdazong;

/**
 * 网页，由微博页面的“实名认证”打开；与通用网页相同，显示传入的 title 和 url。
 */
public class WebActivity extends CommonWebviewActivity {
}
