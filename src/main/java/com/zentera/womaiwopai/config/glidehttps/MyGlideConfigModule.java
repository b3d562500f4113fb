/*
 * Sets Glide's caches, decode format and network loader: applyOptions gives a 50 MB internal disk
 * cache named glide_cache, a memory cache and a bitmap pool each one eighth of the max heap, and
 * ARGB_8888 decoding; registerComponents makes OkHttpUrlLoader.Factory load every GlideUrl as an
 * InputStream.
 */
package com.zentera.womaiwopai.config.glidehttps;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * 配置Glide的内部磁盘缓存、内存缓存和解码格式
 * 实现https方式
 */
public class MyGlideConfigModule implements GlideModule {

    // Listing of various item sizes.
    public static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final int MAX_CACHE_DISK_SIZE = 50 * 1024 * 1024; // 50MB。
    /**
     * For a 256 MB heap this is 32 MB; both the memory cache and the bitmap pool use it, so
     * together they can claim a quarter of the heap.
     */
    public static final int MAX_CACHE_MEMORY_SIZE = MAX_HEAP_SIZE / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide_cache", MAX_CACHE_DISK_SIZE)); // 50MB data cached on disk.
        builder.setMemoryCache(new LruResourceCache(MAX_CACHE_MEMORY_SIZE)); // an eighth of the max heap
        builder.setBitmapPool(new LruBitmapPool(MAX_CACHE_MEMORY_SIZE)); // cache for reusing bitmaps
        // Four bytes per pixel, so a 1000×1000 image costs about 4 MB.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Replace HttpUrlConnection with OkHttp
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(UnsafeOkHttpClient.getUnsafeOkHttpClient()));
    }
}
