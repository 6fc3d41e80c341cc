/*
 * Configures Fresco's image pipeline and wraps common image operations around it.
 * getImagePipelineConfig builds one config, shared by every instance, whose main disk cache lives
 * under the directory from getFrescoImageCacheRootDir. That same root also holds a separate
 * local_cache folder. saveLocalImageToFile writes raw image streams there, and isLocalImageCached
 * and getLocalCachedImageUri find them through the path getLocalImagePath derives from a media
 * URL. The controller factories turn URI strings into Drawee controllers, and the cache helpers
 * read decoded bitmaps from the pipeline or check and prefetch its main disk cache.
 */
package com.base.mob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.base.mob.bean.MediaInfo;
import com.base.mob.util.FileUtil;
import com.base.mob.util.StringUtil;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FrescoManager {

    private final static String IMAGE_PIPELINE_CACHE_ROOT = "image";
    private final static String IMAGE_LOCAL_CACHE_DIR = "/local_cache";
    private final static String IMAGE_PIPELINE_CACHE_DIR = "/fresco_cache";
    /**
     * Heap limit in bytes as reported by the runtime; a quarter of it becomes the memory cache
     * size, so a 256 MB limit gives 64 MB.
     */
    private final static int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * 40 × 1024 × 1024 = 41,943,040 bytes for the main disk cache.
     */
    public final static int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;
    public final static int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    /**
     * Static, so the first call builds the config from that instance's context, and every later
     * instance gets the same object.
     */
    private static ImagePipelineConfig sImagePipelineConfig;
    /**
     * Empty until getLocalImagePath first resolves it; afterwards it holds the absolute
     * local_cache directory.
     */
    private String localImageRootDir = "";
    private AMApplication imContext;

    public FrescoManager(AMApplication imContext) {
        this.imContext = imContext;
    }

    public ImagePipelineConfig getImagePipelineConfig() {
        if (sImagePipelineConfig == null) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(imContext);
            configureCaches(configBuilder);
            sImagePipelineConfig = configBuilder.build();
        }
        return sImagePipelineConfig;
    }

    private void configureCaches(ImagePipelineConfig.Builder configBuilder) {

        // MemoryCacheParams takes total bytes, max entries, eviction-queue bytes, eviction-queue
        // entries and max single-entry bytes; only the two byte totals are limited, while
        // Integer.MAX_VALUE leaves the entry counts and per-entry size effectively unlimited.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE, MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);

        // The supplier returns the same params object on every call, so the limits never change at
        // runtime.
        configBuilder.setBitmapMemoryCacheParamsSupplier(
                new Supplier<MemoryCacheParams>() {
                    public MemoryCacheParams get() {
                        return bitmapCacheParams;
                    }
                }).setMainDiskCacheConfig(DiskCacheConfig.newBuilder().setBaseDirectoryPath(getFrescoImageCacheRootDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR).setMaxCacheSize(MAX_DISK_CACHE_SIZE).build());

        // Lets progressive JPEGs show intermediate scans; the first getDraweeController overload
        // asks for progressive rendering on its requests.
        ProgressiveJpegConfig pjpegConfig = new SimpleProgressiveJpegConfig();
        configBuilder.setProgressiveJpegConfig(pjpegConfig);
    }


    /**
     * Resolves <store dir>/<context root name>/image and creates it when missing. Returns null
     * only when FileUtil reports no store dir; a failed mkdirs still returns the File.
     */
    public File getFrescoImageCacheRootDir() {
        File file = null;
        String path = FileUtil.getStoreDir();
        if (path != null) {
            path += File.separator + imContext.getContextRootPathName() + File.separator + IMAGE_PIPELINE_CACHE_ROOT;
        }
        if (path != null) {
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
                // Permissions are adjusted only when the directory is newly created, so an
                // existing directory is left as it is.
                if (FileUtil.isPrivateStoreDir(path)) {
                    String privatePath = FileUtil.getPrivateStoreDir() + File.separator + imContext.getContextRootPathName() + File.separator + IMAGE_PIPELINE_CACHE_ROOT;
                    FileUtil.changeFileCurrentAndParentPri(path, privatePath);
                }
            }
        }
        return file;
    }

    /**
     * Checks only that the derived file exists, not that a copy finished; a null path (no store
     * dir) reports false.
     */
    public boolean isLocalImageCached(MediaInfo mediaInfo) {
        String path = getLocalImagePath(mediaInfo);
        if (path != null && new File(path).exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the URI without checking the file; isLocalImageCached is the method that checks it.
     */
    public String getLocalCachedImageUri(MediaInfo mediaInfo) {
        return "file://" + getLocalImagePath(mediaInfo);
    }

    public boolean saveLocalImageToFile(MediaInfo mediaInfo, InputStream inputStream) {
        boolean isSuc = false;
        // A null path makes the FileOutputStream constructor throw, which the catch absorbs, so
        // the method returns false without deleting anything.
        String localPath = getLocalImagePath(mediaInfo);

        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localPath));
            // Copies in 8 KB chunks until read returns -1; an empty stream produces an empty file
            // and still counts as success.
            byte buffer[] = new byte[8192];
            int size = 0;
            while ((size = inputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, size);
            }
            // isSuc is set only after every byte is written and flushed. A failed copy deletes its
            // partial file, so isLocalImageCached does not report it as cached.
            bufferedOutputStream.flush();
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here, including the caller's input stream, which is closed
            // even when closing the output fails. Close errors are ignored and do not change the
            // result.
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            if (!isSuc && bufferedOutputStream != null) {
                new File(localPath).delete();
            }
        }

        return isSuc;
    }

    /**
     * Local copies are stored under the local cache dir, named by the hash of the image URL.
     */
    private String getLocalImagePath(MediaInfo mediaInfo) {
        if (StringUtil.isEmptyString(localImageRootDir)) {
            // The root is resolved once per instance and cached in this field. With no store
            // directory there is no local path, and null is returned.
            File rootDir = getFrescoImageCacheRootDir();
            if (rootDir == null) {
                return null;
            }
            // IMAGE_LOCAL_CACHE_DIR starts with a slash, so no separator is added here.
            localImageRootDir = rootDir.getAbsolutePath() + IMAGE_LOCAL_CACHE_DIR;
            File file = new File(localImageRootDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        // The file name is the URL's String.hashCode in decimal and can be negative; for the URL
        // "a" the file is <root>/image/local_cache/97.
        return localImageRootDir + File.separator + mediaInfo.getImageUrl().hashCode();
    }

    /**
     * Mutates and returns the hierarchy passed in; no new hierarchy is created.
     */
    public GenericDraweeHierarchy getGenericDraweeHierarchy(GenericDraweeHierarchy genericDraweeHierarchy, Drawable placeholderImageDrawable) {
        genericDraweeHierarchy.setPlaceholderImage(placeholderImageDrawable);
        return genericDraweeHierarchy;
    }

    /**
     * Requests progressive rendering so partial JPEG scans show while loading; passing the view's
     * current controller as oldController lets the builder reuse it.
     */
    public DraweeController getDraweeController(String realUri, @Nullable DraweeController oldController) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(realUri)).setProgressiveRenderingEnabled(true).build();
        return Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(oldController).build();
    }

    /**
     * Unlike the first overload, this one starts animated images automatically and reports load
     * events to the listener, but does not request progressive rendering.
     */
    public DraweeController getDraweeController(String realUri, ControllerListener controllerListener, @Nullable DraweeController oldController) {
        return Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(realUri))
                .setOldController(oldController)
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build();
    }

    /**
     * Local thumbnail previews let Fresco first show a thumbnail embedded in a local file, such as
     * a JPEG's EXIF thumbnail, before the full image decodes.
     */
    public DraweeController getDraweeLocalThumbnailController(String realUri, @Nullable DraweeController oldController) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(realUri)).setLocalThumbnailPreviewsEnabled(true).build();
        return Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(oldController).build();
    }

    /**
     * Returns the first cached bitmap found for the given media list, or null.
     */
    public Bitmap getCachedBitmapFromFrescoLocalCache(Context context, List<MediaInfo> mediaInfoList) {
        String imageUrl = null;
        Bitmap bitmap = null;
        // Entries with a null URL are skipped, and an empty list or a list with no hit returns
        // null; list order decides which cached image is returned.
        for (MediaInfo info : mediaInfoList) {
            imageUrl = info.getImageUrl();
            if (imageUrl == null) {
                continue;
            }
            bitmap = getCachedBitmapFromFrescoLocalCache(context, info);
            if (bitmap != null) {
                break;
            }
        }

        return bitmap;
    }

    /**
     * fetchDecodedImage runs asynchronously, and getResult returns only what is already available,
     * so a bitmap comes back only when the decoded image is ready at once, as from the bitmap
     * memory cache. Otherwise the method returns null. Non-bitmap images, such as animated ones,
     * also give null.
     */
    public Bitmap getCachedBitmapFromFrescoLocalCache(Context context, MediaInfo mediaInfo) {
        Uri uri = Uri.parse(mediaInfo.getImageUrl());
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), context);
        try {
            CloseableReference<CloseableImage> result = dataSource.getResult();
            if (result != null) {
                try {
                    Bitmap bitmap = null;
                    if (result.get() instanceof CloseableBitmap) {
                        // The pipeline's reference is closed below before the caller uses the
                        // bitmap, so the caller gets a copy the pipeline cannot recycle or reuse.
                        bitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
                        bitmap = bitmap.copy(bitmap.getConfig(), false);
                    }
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Make sure to call this!
                    CloseableReference.closeSafely(result);
                }
            }
        } finally {
            // This runs after the inner return too, so the data source is closed on every path,
            // including a cache hit.
            if (dataSource != null) {
                try {
                    dataSource.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    /**
     * The disk check avoids queuing a prefetch for an image already stored; the returned data
     * source is not kept, and no caller context is passed.
     */
    public void prefetchImageToDiskCache(MediaInfo mediaInfo) {
        boolean isImageOnDiskCache = checkImageOnFrescoDiskCache(mediaInfo);
        if (!isImageOnDiskCache) {
            ImageRequest request = ImageRequest.fromUri(mediaInfo.getImageUrl());
            Fresco.getImagePipeline().prefetchToDiskCache(request, null);
        }
    }

    /**
     * Looks up the main disk cache directly with a SimpleCacheKey of the URI string, so it matches
     * only entries keyed by that exact string. A null mediaInfo gives false.
     */
    public boolean checkImageOnFrescoDiskCache(MediaInfo mediaInfo) {
        boolean isInCache = false;
        if (mediaInfo == null) {
            return isInCache;
        }

        Uri uri = Uri.parse(mediaInfo.getImageUrl());
        isInCache = Fresco.getImagePipelineFactory().getMainDiskStorageCache().hasKey(new SimpleCacheKey(uri.toString()));

        return isInCache;
    }
}
