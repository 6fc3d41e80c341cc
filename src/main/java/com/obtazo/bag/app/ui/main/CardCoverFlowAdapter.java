/*
 * Supplies cover-flow bitmaps for a list of cards. Each card's icon comes from the Fresco local
 * cache, and a loading image decoded once in the constructor is the fallback. With fewer than
 * three cards, one extra trailing slot is reported and drawn with that loading image.
 */
package com.obtazo.bag.app.ui.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.bean.CardItem;

import java.util.List;

public class CardCoverFlowAdapter extends CoverFlowAdapter {
	private CardApplication imContext;
	private List<CardItem> cardItemList;
	private Bitmap loadingImage = null;

	public CardCoverFlowAdapter(List<CardItem> cardItemList, CardApplication imContext) {
		this.cardItemList = cardItemList;
		this.imContext = imContext;
		loadingImage = BitmapFactory.decodeResource(imContext.getResources(), R.drawable.card_loading_icon);
	}

	@Override
	public int getCount() {
		int size = cardItemList.size();
		// With 2 cards this returns 3, and getImage(2) hits the size check and gets the loading
		// image; with 5 cards it returns 5 and there is no extra slot.
		return size < 3 ? size + 1 : size;
	}

	@Override
	public Bitmap getImage(int position) {
		Bitmap bm;
		if (position == cardItemList.size()) {
			bm = loadingImage;
		} else {
			CardItem curItem = cardItemList.get(position);
			bm = imContext.getFrescoManager().getCachedBitmapFromFrescoLocalCache(imContext,
					curItem.getMediaWrapperInfo().getMediaInfo("media_card_icon", "level1"));
			// An icon not yet in the local cache is shown as the loading image instead of null.
			if (bm == null) {
				bm = loadingImage;
			}
		}
		return bm;
	}
}
