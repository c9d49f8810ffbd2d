// Stand-in for OkGo 3.x's CacheMode (OkGo is not served): the cache mode the app sets. Only
// NO_CACHE is used, and the stand-in keeps no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
