package com.oplus.wallpapers.rely.service

/**
 * 服务接口
 */
interface IService
