/*
 * Process-wide registry from a service interface class to one implementation, kept in a
 * ConcurrentHashMap so threads can register and look up at the same time; registering a class
 * again replaces the earlier instance, and looking up an unregistered class returns null.
 */
package com.oplus.wallpapers.rely.service

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * 统一服务提供者。
 */
object ServiceProvider {

    private const val TAG = "WallpaperServiceProvider"

    /**
     * 服务注册表
     */
    private val serviceMap = ConcurrentHashMap<Class<out IService>, IService>()

    /**
     * 注册表中取指定服务
     */
    fun <T : IService> getService(clazz: Class<T>): T? {
        return serviceMap[clazz] as? T
    }

    /**
     * 注册服务
     *
     * @param clazz 服务接口类型
     * @param inst 服务实现类实例
     */
    fun <T : IService> registerService(clazz: Class<T>, inst: T) {
        Log.d(TAG, "register service, class:$clazz, inst:$inst")
        serviceMap[clazz] = inst
    }
}
