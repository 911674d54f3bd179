/*
 * Creates a SurfaceRenderTexture for an Android Surface at a given width and height, on top of
 * ResourceLoader's load. The nested helper supplies Kotlin default arguments.
 */
package com.oplus.vfxsdk.naive.coe.api;

import android.view.Surface;

import com.oplus.vfxsdk.common.api.ResourceLoader;
import com.oplus.vfxsdk.naive.coe.engine.SurfaceRenderTexture;

/**
 * SurfaceRenderFactory - 渲染表面工厂
 */
public interface SurfaceRenderFactory extends ResourceLoader {

    /**
     * 创建渲染表面
     *
     * @param surface 目标 Surface
     * @param width 渲染宽度
     * @param height 渲染高度
     * @return 表面渲染纹理
     */
    SurfaceRenderTexture createSurfaceRenderTexture(Surface surface, int width, int height);

    /**
     * CreateDefaults
     * - Kotlin 默认参数桥接（未传高度时为 0）
     */
    abstract class CreateDefaults {
        public static SurfaceRenderTexture createSurfaceRenderTexture(SurfaceRenderFactory self, Surface surface, int width, int height, int mask, Object marker) {
            // A non-null marker signals a super call with defaults, which is rejected.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createSurfaceRenderTexture");
            }
            // Bit 4 of mask means height was omitted, so 0 is passed. For example, mask 4 with
            // width 1080 calls createSurfaceRenderTexture(surface, 1080, 0), while mask 0 keeps
            // the given height.
            if ((mask & 4) != 0) {
                height = 0;
            }
            return self.createSurfaceRenderTexture(surface, width, height);
        }
    }
}
