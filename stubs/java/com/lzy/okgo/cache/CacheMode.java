// Stand-in for OkGo 2.x (not served by any registry here): cache modes.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** 不使用缓存 */
    NO_CACHE,
    /** 先请求网络, 失败时读取缓存 */
    REQUEST_FAILED_READ_CACHE,
    /** 先读取缓存, 再请求网络 */
    FIRST_CACHE_THEN_REQUEST
}
