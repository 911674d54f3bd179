package com.oplus.wallpapers.core.ability.wallpaperpicker.bean;

import com.oplus.wallpapers.rely.ResourceType;

/***
 * 壁纸信息接口
 */
public interface ResourceItem {

    /**
     * @return 对应的壁纸类型
     */
    int getType();

    /**
     * @return 壁纸资源类型
     */
    ResourceType getResourceType();
}
