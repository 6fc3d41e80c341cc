// Stands in for the hidden framework Predicate that Fresco uses and SDK 35 no longer has.
package com.android.internal.util;

public interface Predicate<T> {

	boolean apply(T t);
}
