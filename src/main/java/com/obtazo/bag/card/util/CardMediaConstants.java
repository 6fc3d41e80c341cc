/*
 * String keys that tag card, merchant and recharge-card icon media.
 */
package com.obtazo.bag.card.util;

public class CardMediaConstants {

    public final static String MEDIA_CARD_ICON = "media_card_icon";

    public final static String MEIDA_MERCHANT_ICON = "media_merchant_icon";

    public final static String MEDIA_RECHARGE_CARD_ICON = "media_recharge_card_icon";

}
