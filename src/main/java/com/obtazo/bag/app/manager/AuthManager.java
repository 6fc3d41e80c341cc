/*
 * Front end for WeChat sharing. Each share method forwards to one WeChatAuthHelper made in the
 * constructor, targeting either a chat session or the timeline, as image, text or link.
 * showShareView opens a ShareView panel for link sharing when the application holds a window
 * token, optionally limited to given share targets. ShareType pairs each of its two targets with
 * an icon, a disabled icon and a label resource.
 */
package com.obtazo.bag.app.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import com.base.mob.AMApplication;
import com.base.mob.util.FileUtil;
import com.base.mob.util.ImageUtil;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.share.ShareView;
import com.obtazo.bag.app.ui.share.WeChatAuthHelper;

import java.io.File;
import java.io.IOException;

public class AuthManager {

    public static enum ShareType {
        WEIXIN(R.drawable.weixin_icon, R.drawable.weixin_disable_icon, R.string.share_weixin),
        /**
         * WEIXIN_FRIEND uses the same drawable for its enabled and disabled icons.
         */
        WEIXIN_FRIEND(R.drawable.wechat_friend, R.drawable.wechat_friend, R.string.share_weixin_friend);

        private int iconRes;
        private int disableIcon;
        private int textRes;

        ShareType(int iconRes, int disableIcon, int textRes) {
            this.iconRes = iconRes;
            this.disableIcon = disableIcon;
            this.textRes = textRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getDisableIcon() {
            return disableIcon;
        }

        public int getTextRes() {
            return textRes;
        }
    }

    /**
     * Built at class load with the no-argument Handler constructor, so AuthManager must first be
     * loaded on a thread that has a Looper, or class initialization throws.
     */
    private static Handler UI_HANDLER = new Handler();

    private AMApplication imContext;

    private WeChatAuthHelper weChatAuthHelper;

    public AuthManager(AMApplication imContext) {
        super();
        this.imContext = imContext;
        // The helper is created once per manager, and every share and install check goes through
        // it.
        weChatAuthHelper = new WeChatAuthHelper(imContext);
    }

    /******************************************* 微信分享到会话 ***********************/
    public void shareToWeiXinSessionByImage(String title, String desc, Bitmap thumbImage) {
        weChatAuthHelper.shareToWeiXinSessionByImage(title, desc, thumbImage);
    }

    public void shareToWeiXinSessionByText(String subject, String content) {
        weChatAuthHelper.shareToWeiXinSessionByText(subject, content);
    }

    public void shareToWeiXinSessionByLink(String title, String desc, Bitmap thumbImage, final String url) {
        weChatAuthHelper.shareToWeiXinSessionByLink(title, desc, thumbImage, url);
    }

    /******************************************* 微信分享到朋友圈 ************************/
    public void shareToWeiXinTimeLineByImage(String title, String desc, Bitmap thumbImage) {
        weChatAuthHelper.shareToWeiXinTimeLineByImage(title, desc, thumbImage);
    }

    public void shareToWeiXinTimeLineByText(String subject, String content) {
        weChatAuthHelper.shareToWeiXinTimeLineByText(subject, content);
    }

    public void shareToWeiXinTimeLineByLink(String title, String desc, Bitmap thumbImage, final String url) {
        weChatAuthHelper.shareToWeiXinTimeLineByLink(title, desc, thumbImage, url);
    }

    public boolean isWeiXinInstalled() {
        return weChatAuthHelper.isWeiXinInstalled();
    }

    /**
     * Resolves the file under the context root path. A null path shows a toast and returns null.
     * An IOException while saving is only printed and the file is still returned, so a non-null
     * result does not prove the write succeeded.
     */
    private File checkAndSaveFile(String fileName, Bitmap bit) {
        File imageFilePath = FileUtil.getFilePath(imContext.getContextRootPathName(), fileName);
        if (imageFilePath == null) {
            Toast.makeText(imContext, imContext.getString(R.string.image_path_no_exist), Toast.LENGTH_SHORT).show();
            imageFilePath = null;
        } else {
            try {
                ImageUtil.saveBitmapToLocal(bit, imageFilePath, fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageFilePath;
    }

    public void showShareView(final String subject, final String content, final Bitmap bit, final String openUrl) {
        // Passing null share types means setShareTypes is never called on the ShareView.
        showShareView(subject, content, bit, openUrl, null);
    }

    public void showShareView(final String subject, final String content, final Bitmap bit, final String openUrl, ShareType[] shareTypes) {
        // Without a window token the panel cannot be attached, so nothing is shown and no error is
        // raised.
        if (imContext.getMWindowToken() != null) {
            ShareView shareView = new ShareView(imContext.getMWindowToken());
            shareView.setShareByLink(subject, content, bit, openUrl);
            // A null or empty array leaves the ShareView's share-type list untouched.
            if (shareTypes != null && shareTypes.length > 0) {
                shareView.setShareTypes(shareTypes);
            }
            shareView.show();
        }
    }
}
