// Stands in for the old WeChat SDK's WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public void setThumbImage(byte[] thumbData) {
		this.thumbData = thumbData;
	}

	public interface IMediaObject {
	}
}
