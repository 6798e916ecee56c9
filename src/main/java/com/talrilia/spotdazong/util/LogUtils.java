package com.talrilia.spotdazong.util;

import com.talrilia.common.utils.CommonLogUtils;

/**
 * 应用日志，与 CommonLogUtils 共用输出开关 logMode（android.util.Log 级别，0 不输出）
 */
public class LogUtils extends CommonLogUtils {
}
