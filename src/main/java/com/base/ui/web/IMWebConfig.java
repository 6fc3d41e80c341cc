package com.base.ui.web;

/**
 * 控制webview在运行时是否支持js脚本运行及是否使用跳转本地方法的方式
 */
public interface IMWebConfig {

	/**
	 * 禁止js脚本
	 */
	void forbidJavascript();

	/**
	 * 设置是否使用跳转本地方法的方式
	 *
	 * @param shouldOverrideUrlLoading
	 */
	void setShouldOverrideUrlLoading(boolean shouldOverrideUrlLoading);

	/**
	 * 返回是否使用跳转本地方法的方式
	 *
	 * @return
	 */
	boolean shouldOverrideUrlLoading();
}
