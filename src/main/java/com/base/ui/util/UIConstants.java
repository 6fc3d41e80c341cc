/*
 * Shared UI constants: a sentinel view value and durations in milliseconds, where a month counts
 * as thirty days.
 */
package com.base.ui.util;

/**
 * 通用ui相关常量定义
 */
public interface UIConstants {

    public static final int NONE_VIEW = -9999;

    public static final long ONE_MINUTE = 60 * 1000;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;

    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final String QUICK_VIEW = "quick_view";

}
