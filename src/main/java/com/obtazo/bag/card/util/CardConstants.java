/*
 * Empty class: declares no fields, constants or methods.
 */
package com.obtazo.bag.card.util;

public class CardConstants {
}
