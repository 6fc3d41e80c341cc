/*
 * Wraps the WeChat SDK to send text, image or link messages either to a chat ("session") or to the
 * timeline. The constructor creates and registers the IWXAPI instance. Each public method builds
 * one media object and hands it to shareToWeiXin, along with a scene constant. shareToWeiXin wraps
 * the object in a WXMediaMessage, adds an optional compressed thumbnail, and sends it as a
 * SendMessageToWX request.
 */
package com.obtazo.bag.app.ui.share;

import android.graphics.Bitmap;

import com.base.mob.AMApplication;
import com.base.mob.util.ImageUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatAuthHelper {
    public static final String TAG = WeChatAuthHelper.class.getSimpleName();

    /**
     * This limit is passed to ImageUtil.compressImage for both full images and thumbnails.
     */
    private static final int BITMAP_LIMIT_SIZE = 32;

    private AMApplication imContext;
    private IWXAPI mWxapi;

    /**
     * The API is registered once, at construction, before any share request is sent through it.
     */
    public WeChatAuthHelper(AMApplication imContext) {
        this.imContext = imContext;
        mWxapi = WXAPIFactory.createWXAPI(imContext, "YOUR_WECHAT_APP_ID");
        mWxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public boolean isWeiXinInstalled() {
        return mWxapi.isWXAppInstalled();
    }

    public void shareToWeiXinSessionByImage(String title, String description, Bitmap bm){
        // The image variants send the compressed bytes as the content itself and pass no separate
        // thumbnail.
        byte[] bitmapByte = ImageUtil.compressImage(bm, BITMAP_LIMIT_SIZE);//压缩Bitmap
        WXImageObject item = new WXImageObject(bitmapByte);
        shareToWeiXin(title, description, item, null, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToWeiXinSessionByText(String title, String description){
        WXTextObject item = new WXTextObject();
        // In text shares, the description is used both as the message body and as the message
        // description.
        item.text = description;
        shareToWeiXin(title, description, item, null, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToWeiXinSessionByLink(String title, String description, Bitmap thumb, String shareLink){
        WXWebpageObject item = new WXWebpageObject();
        // In link shares, the Bitmap is only a thumbnail; the link URL is the content itself.
        item.webpageUrl = shareLink;
        shareToWeiXin(title, description, item, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToWeiXinTimeLineByImage(String title, String description, Bitmap bm){
        byte[] bitmapByte = ImageUtil.compressImage(bm, BITMAP_LIMIT_SIZE);//压缩Bitmap
        WXImageObject item = new WXImageObject(bitmapByte);
        shareToWeiXin(title, description, item, null, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareToWeiXinTimeLineByText(String title, String description){
        WXTextObject item = new WXTextObject();
        item.text = description;
        shareToWeiXin(title, description, item, null, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareToWeiXinTimeLineByLink(String title, String description, Bitmap thumb, String shareLink){
        WXWebpageObject item = new WXWebpageObject();
        item.webpageUrl = shareLink;
        shareToWeiXin(title, description, item, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The type must be one of the SendMessageToWX.Req scene constants: WXSceneSession sends to a
     * chat, and WXSceneTimeline posts to the timeline.
     */
    private void shareToWeiXin(String title, String description, WXMediaMessage.IMediaObject mediaObj, Bitmap thumb, int type){
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObj;
        msg.title = title;
        msg.description = description;
        // A null thumb sends the message with no thumbnail rather than failing.
        if (thumb != null){
            byte[] bitmapByte = ImageUtil.compressImage(thumb, BITMAP_LIMIT_SIZE);//压缩Bitmap
            msg.setThumbImage(bitmapByte);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string comes from the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求。
        req.message = msg;
        req.scene = type;

        // The request is handed to the WeChat app; this method returns nothing about whether the
        // share succeeded.
        mWxapi.sendReq(req);
    }
}
