package org.zalrivan.easybible.app;

public final class RefreshInitializer implements v9.c_2 {
}
