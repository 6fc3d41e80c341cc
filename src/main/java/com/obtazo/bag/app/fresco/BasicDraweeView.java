package com.obtazo.bag.app.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.base.mob.FrescoManager;
import com.base.mob.bean.MediaInfo;
import com.base.mob.bean.MediaWrapperInfo;
import com.base.mob.util.ImageUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;

import java.io.InputStream;

public abstract class BasicDraweeView extends SimpleDraweeView {

    protected CardApplication imContext;
    protected FrescoManager frescoManager;

    public BasicDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initBaseInfo();
    }

    public BasicDraweeView(Context context) {
        super(context);
        initBaseInfo();
    }

    public BasicDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseInfo();
    }

    public BasicDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBaseInfo();
    }

    /**
     * In the layout editor preview isInEditMode is true, so both fields stay null there; at
     * runtime each constructor fills them from the application singleton before any load call.
     */
    private void initBaseInfo() {
        if (!isInEditMode()) {
            imContext = (CardApplication)CardApplication.getInstance();
            frescoManager = imContext.getFrescoManager();
        }
    }

    /**
     * 加载本地文件
     *
     * @param imageUri 本地文件 ，res:// or file://
     */
    public void loadLocalResUri(String imageUri) {
        if ((!imageUri.startsWith("res://")) && (!imageUri.startsWith("file://"))) {
            doLoadImageUri(null);
        } else {
            doLoadImageUri(imageUri);
        }
    }

    /**
     * 加载本地缩略图文件
     *
     * @param imageUri 本地文件 ，res:// or file://
     */
    public void loadLocalThumbResUri(String imageUri) {
        // Same prefix check as loadLocalResUri, but an accepted URI goes to the thumbnail
        // controller instead of the full-size one.
        if ((!imageUri.startsWith("res://")) && (!imageUri.startsWith("file://"))) {
            doLoadImageUri(null);
        } else {
            doLoadLocalThumbImage(imageUri);
        }
    }

    /**
     * 取得指定类型，指定大小的 URL 图图片
     *
     */
    public void loadMediaInfo(MediaWrapperInfo wraperInfo, String mediaType, int resoResid) {
        // Chooses one MediaInfo from the wrapper for the media type, using the string array
        // resource resoResid; when none matches, the loading icon is shown.
        MediaInfo mediaInfo = wraperInfo.getMediaInfoByNetType(imContext, mediaType, getResources().getStringArray(resoResid));
        if (mediaInfo != null) {
            loadMediaInfo(mediaInfo);
        } else {
            doLoadImageUri(null);
        }
    }

    /**
     * 加载 mediainfo
     *
     */
    public void loadMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            doLoadImageUri(null);
        } else {
            final String imageUrl = mediaInfo.getImageUrl();
            if (!isLocalIconUrl(imageUrl)) {
                doLoadImageUri(imageUrl);
            } else {
                String apkRawPath = ImageUtil.getLocalIconPath(imageUrl);
                String cachedImageUri = null;
                // The cache check runs first, so the icon is read and written only once per
                // MediaInfo and later loads reuse the cached file URI.
                if (frescoManager.isLocalImageCached(mediaInfo)) {
                    cachedImageUri = frescoManager.getLocalCachedImageUri(mediaInfo);
                } else {
                    try {
                        InputStream iconInputStream = ImageUtil.getApkLauncherIconInputStream(imContext, apkRawPath);
                        // If the save reports failure, cachedImageUri stays null and the loading
                        // icon is shown instead.
                        boolean isSuccess = frescoManager.saveLocalImageToFile(mediaInfo, iconInputStream);
                        if (isSuccess) {
                            cachedImageUri = frescoManager.getLocalCachedImageUri(mediaInfo);
                        }
                    } catch (Exception e) {
                        // On failure cachedImageUri stays null, so the loading icon is shown.
                        e.printStackTrace();
                    }
                }
                doLoadImageUri(cachedImageUri);
            }
        }
    }

    private boolean isLocalIconUrl(String uri) {
        return uri.startsWith("icon://");
    }

    /**
     * 加载 URI
     *
     * @param imageUri
     */
    protected void doLoadImageUri(String imageUri) {
        // A null URI becomes the resource URI of card_loading_icon, and the current controller is
        // passed along with it to build the new one.
        imageUri = imageUri == null ? ImageUtil.generateLocalResUri(imContext, R.drawable.card_loading_icon) : imageUri;
        DraweeController draweeController = frescoManager.getDraweeController(imageUri, getController());
        setController(draweeController);
    }

    /**
     * 加载本地缩略图
     *
     * @param imageUri
     */
    protected void doLoadLocalThumbImage(String imageUri) {
        // Same null fallback as doLoadImageUri, but the controller comes from FrescoManager's
        // local-thumbnail builder.
        imageUri = imageUri == null ? ImageUtil.generateLocalResUri(imContext, R.drawable.card_loading_icon) : imageUri;
        DraweeController draweeController = frescoManager.getDraweeLocalThumbnailController(imageUri, getController());
        setController(draweeController);
    }
}
