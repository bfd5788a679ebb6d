/*
 * Configures Glide for the whole app. The disk cache sits in the app's internal cache directory,
 * and the memory cache is limited to 50 MB, which is 52,428,800 bytes. Only errors are logged, and
 * with manifest parsing off, Glide modules declared in the manifest are not loaded.
 */
package org.zalrivan.easybible.app;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public final void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
        builder.setMemoryCache(new LruResourceCache(50 * 1024 * 1024));
        builder.setLogLevel(Log.ERROR);
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        return false;
    }

}
