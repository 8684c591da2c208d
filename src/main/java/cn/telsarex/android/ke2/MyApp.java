/*
 * Keeps one HttpProxyCacheServer per process, built on the first getProxy call with a 1 GiB limit
 * and CacheFileNameGenerator for file names.
 */
package cn.telsarex.android.ke2;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import cn.telsarex.android.ke2.video.widget.CacheFileNameGenerator;

public class MyApp extends Application {
    private HttpProxyCacheServer proxyCache;

    public static HttpProxyCacheServer getProxy(Context context) {
        MyApp app = (MyApp) context.getApplicationContext();
        HttpProxyCacheServer cache = app.proxyCache;
        // Requires a context from this application, since the cast fails for any other Application
        // class.
        return cache == null ? (app.proxyCache = app.buildProxy()) : cache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private HttpProxyCacheServer buildProxy() {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(this);
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes, which still fits in an int.
        builder.maxCacheSize(1024 * 1024 * 1024);
        builder.fileNameGenerator(new CacheFileNameGenerator());
        return builder.build();
    }
}
