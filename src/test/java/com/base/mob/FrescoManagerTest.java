/*
 * Runs two Robolectric tests against the application's FrescoManager. The first places a red
 * bitmap in Fresco's bitmap memory cache under the key built from a media URL, reads it back
 * through the manager and clears the caches. It then checks that the bitmap it got is still
 * unrecycled and still red. The second passes saveLocalImageToFile a stream that fails after some
 * bytes have been read. It checks that the save returns false and that isLocalImageCached reports
 * false afterwards.
 */
package com.base.mob;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.base.mob.bean.MediaInfo;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FrescoManagerTest {

    /**
     * The cast needs the Robolectric application to be an AMApplication; otherwise this field's
     * initialiser throws ClassCastException.
     */
    private final AMApplication app = (AMApplication) RuntimeEnvironment.getApplication();

    @Test
    public void aBitmapFromTheMemoryCacheStaysDrawableAfterThePipelineReleasesItsOwn() {
        MediaInfo card = new MediaInfo("media_card_icon", "level1", "http://card-api.example:8081/coupon/img/card.png");
        Bitmap decoded = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        decoded.eraseColor(Color.RED);
        // SimpleBitmapReleaser recycles the bitmap once the last reference to this image closes.
        CloseableReference<CloseableImage> decodedRef = CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(decoded,
                SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0));
        // The key must come from the same URI the manager looks up, or the read misses. cache()
        // returns a reference of its own, closed at once because the test keeps none.
        ImagePipelineFactory.getInstance().getBitmapMemoryCache()
                .cache(DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(ImageRequest.fromUri(card.getImageUrl())), decodedRef).close();
        // After both closes, only the cache's entry still holds the image.
        decodedRef.close();

        Bitmap bitmap = app.getFrescoManager().getCachedBitmapFromFrescoLocalCache(app, card);
        // Evicts the entry and drops the cache's reference, so a bitmap still tied to that entry
        // would be recycled here.
        Fresco.getImagePipeline().clearMemoryCaches();
        assertFalse(bitmap.isRecycled());
        // Checks the pixel as well, so a fresh bitmap of the right size but the wrong content
        // fails.
        assertEquals(Color.RED, bitmap.getPixel(1, 1));
    }

    @Test
    public void aLocalImageCopyThatFailsPartwayIsNotReportedCached() {
        MediaInfo icon = new MediaInfo("media_icon", "level1", "icon:///data/app/com.example.game.apk");
        InputStream failing = new InputStream() {
            private int sent;

            @Override
            public int read() throws IOException {
                // Returns byte value 1 for the first 10000 reads (sent 0 to 9999), then throws on
                // read 10001, after data has already been consumed.
                if (sent++ < 10000) {
                    return 1;
                }
                throw new IOException("connection reset");
            }
        };
        // Both the save result and any later cache check must report failure for partly written
        // output.
        assertFalse(app.getFrescoManager().saveLocalImageToFile(icon, failing));
        assertFalse(app.getFrescoManager().isLocalImageCached(icon));
    }
}
