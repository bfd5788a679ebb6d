/*
 * The default LoadingLayout initializer that App registers, with no members of its own.
 */
package org.zalrivan.easybible.app;

import org.zalrivan.easybible.view.LoadingLayout;

public final class LoadingLayoutInitializer implements LoadingLayout.LoadingInitializer {
}
