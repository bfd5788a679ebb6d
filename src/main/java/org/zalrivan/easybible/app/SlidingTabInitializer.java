package org.zalrivan.easybible.app;

import com.flyco.tablayout.SlidingTabLayout;

public final class SlidingTabInitializer implements SlidingTabLayout.a_2 {
}
