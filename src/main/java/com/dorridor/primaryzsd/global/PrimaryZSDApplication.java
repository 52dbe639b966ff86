/*
 * Process-wide setup: keeps a static handle to the application, initializes the utility library,
 * storage path, image loader and HTTP client once in onCreate, and hosts the registry of live
 * activities.
 */
package com.dorridor.primaryzsd.global;

import android.app.Application;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.image.GlideOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.HashMap;
import java.util.Map;

public class PrimaryZSDApplication extends Application {

    /**
     * 存活的Activity,key为类的getName(),BaseActivity在onCreate中加入,onDestroy中移除
     */
    public static Map<String, BaseActivity> sActivities = new HashMap<>();

    private static PrimaryZSDApplication sInstance;

    public static PrimaryZSDApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already returns this during the setup calls below; before
        // onCreate it returns null.
        sInstance = this;
        Utils.init(this);
        Constant.initConstant(this);
        // 没有注解处理器生成的模块, GlideOptions(图片缓存目录和大小)在这里交给Glide
        GlideBuilder glideBuilder = new GlideBuilder();
        // Options are applied to the builder before Glide.init, which takes the configured
        // builder.
        new GlideOptions().applyOptions(this, glideBuilder);
        Glide.init(this, glideBuilder);
        OkGo.init(this);
        // 默认请求失败时读缓存,个别页面临时改为先读缓存再请求,用完后改回这里
        OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
    }
}
