// Stand-in for the Android host's com.android.internal.util.Predicate, which android-all 35 no longer
// holds and Fresco 1.5.0 calls (its memory caches filter entries with it).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
