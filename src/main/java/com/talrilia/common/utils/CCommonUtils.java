package com.talrilia.common.utils;

import com.talrilia.spotdazong.com.CommonUtils;

/**
 * 统计库使用的通用方法（isNull、toUTF8Str），与应用的 CommonUtils 相同
 */
public class CCommonUtils extends CommonUtils {
}
