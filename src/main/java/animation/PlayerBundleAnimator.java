/*
 * Serves two roles: c rebuilds a c1_2.g_2 from a Bundle, and getAnimator creates a
 * TargetViewAnimator with a fast-out-linear-in curve. c decodes two optional nested configurations
 * through the static decoders e_2.I and a_2.e. It converts two parcelable lists through
 * BundleUtil.fromBundleList and passes all of them, with a required Uri and two strings, to the
 * g_2 constructor.
 */
package animation;

import android.animation.Animator;
import android.net.Uri;
import android.os.Bundle;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import carbon.animation.AnimUtils;

import com.google.android.exoplayer2.c1_2;
import com.google.android.exoplayer2.h_2;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Objects;

import util.BundleUtil;

public final class PlayerBundleAnimator implements AnimUtils.e_2, h_2.a_2 {
    @Override
    public final h_2 c(Bundle bundle) {
        Bundle nestedBundle = bundle.getBundle(c1_2.g_2.C);
        // Each nested configuration bundle is optional; an absent key gives a null configuration.
        c1_2.e_2 firstConfig = nestedBundle == null ? null : (c1_2.e_2) c1_2.e_2.I.c(nestedBundle);
        nestedBundle = bundle.getBundle(c1_2.g_2.D);
        c1_2.a_2 secondConfig = nestedBundle != null ? (c1_2.a_2) c1_2.a_2.e.c(nestedBundle) : null;
        ImmutableList list = null;
        ArrayList parcelables = bundle.getParcelableArrayList(c1_2.g_2.E);
        // Absent lists become empty ImmutableLists, so g_2 is never given a null list.
        ImmutableList firstList = parcelables == null ? ImmutableList.of()
                : BundleUtil.fromBundleList(new androidx.browser.browseractions.c_2(), parcelables);
        parcelables = bundle.getParcelableArrayList(c1_2.g_2.G);
        if (parcelables == null) {
            list = ImmutableList.of();
        } else {
            list = BundleUtil.fromBundleList(c1_2.j_2.G, parcelables);
        }
        return new c1_2.g_2(
            Objects.requireNonNull((Uri)bundle.getParcelable(c1_2.g_2.x)),
            bundle.getString(c1_2.g_2.y),
            firstConfig,
            secondConfig,
            firstList,
            bundle.getString(c1_2.g_2.F),
            list
        );
    }

    @Override
    public final Animator getAnimator() {
        TargetViewAnimator animator = new TargetViewAnimator();
        animator.setInterpolator(new FastOutLinearInInterpolator());
        // Both listeners are given this same animator instance.
        animator.setupListener = new CollectionUploadResultConsumer(animator);
        animator.addUpdateListener(new CollectionSyncErrorConsumer(animator));
        return animator;
    }
}
