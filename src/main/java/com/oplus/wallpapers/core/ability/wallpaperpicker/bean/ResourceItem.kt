package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import com.oplus.wallpapers.rely.ResourceType

/***
 * 壁纸信息接口
 */
interface ResourceItem {

    /**
     * @return 对应的壁纸类型
     */
    val type: Int

    /**
     * @return 壁纸资源类型
     */
    val resourceType: ResourceType
}
