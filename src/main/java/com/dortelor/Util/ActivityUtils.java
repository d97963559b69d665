/*
 * Adds a fragment to an activity's container view in one fragment transaction, and does nothing if
 * the fragment is already added.
 */
package com.dortelor.Util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.common.base.Preconditions;

/**
 * Fragment placement for activities.
 */
public class ActivityUtils {

    /**
     * Adds the fragment into the container frameId, unless it is already there.
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        // Adding an instance that is already added makes the fragment manager throw, so such a
        // call returns here instead.
        if (fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit only schedules the transaction, so the fragment is not yet attached when this
        // method returns.
        transaction.commit();
    }
}
