// Stands in for the support-annotations @Nullable.
package android.support.annotation;

public @interface Nullable {
}
