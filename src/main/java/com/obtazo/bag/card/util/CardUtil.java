/*
 * Empty class: declares no fields or helper methods.
 */
package com.obtazo.bag.card.util;

public class CardUtil {
}
