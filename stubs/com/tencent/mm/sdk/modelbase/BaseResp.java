// Stands in for the old WeChat SDK's BaseResp.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;

	public interface ErrCode {

		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}
}
