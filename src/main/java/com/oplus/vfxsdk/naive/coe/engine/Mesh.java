/*
 * Wraps a native mesh object owned by a NativeEngine, and builds once at class load a shared
 * buffer that describes a full-screen quad. Each buffer section is a count followed by its data:
 * vertices as xyz floats, UVs, normals, then triangles as index ints. Construction creates the
 * native mesh and registers it with its engine under the engine lock. updateMesh forwards a new
 * buffer to native code under the mesh's own lock.
 */
package com.oplus.vfxsdk.naive.coe.engine;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Mesh extends NativeObject {

    static {
        // 默认网格：全屏矩形（4 顶点 + UV + 法线 + 2 个三角形）

        ByteBuffer buffer = ByteBuffer.allocateDirect(1024).order(ByteOrder.nativeOrder());
        float[] vertex = {-1f, -1f, 0f,
                1f, -1f, 0f,
                1f, 1f, 0f,
                -1f, 1f, 0f};
        float[] texCoor = {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
        float[] normal = {0f, 0f, 1f}; // Normal pointing out of the screen.

        // 每个三角形 3 个顶点，每个顶点 3 个索引（位置、UV、法线）
        int[] triangles = {0, 0, 0, 1, 1, 0, 2, 2, 0, 2, 2, 0, 3, 3, 0, 0, 0, 0};
        ((Buffer) buffer).limit(1024);
        // Each section starts with its element count: 12 floats / 3 gives 4 vertices, 8 / 2 gives
        // 4 UVs, and 3 / 3 gives 1 normal.
        buffer.putInt(vertex.length / 3);
        for (float vert : vertex) {
            buffer.putFloat(vert);
        }

        buffer.putInt(texCoor.length / 2);
        for (float texCoord : texCoor) {
            buffer.putFloat(texCoord);
        }

        buffer.putInt(normal.length / 3);
        for (float norm : normal) {
            buffer.putFloat(norm);
        }

        // 18 ints / 9 gives 2 triangles; every corner uses normal 0.
        buffer.putInt(triangles.length / 9);
        for (int triangle : triangles) {
            buffer.putInt(triangle);
        }

        ((Buffer) buffer).flip();
        // The flip above sets the limit to the written length and the position to 0, so readers
        // see only the encoded data.
        sharedBuffer = buffer;
    }

    public static ByteBuffer sharedBuffer;

    public Mesh(NativeEngine engine, ByteBuffer buffer) {
        // A null engine leaves the mesh unregistered and creates no native handle.
        if (engine == null)
            return;
        synchronized (engine.mLock) {
            mEngine = engine;
            // The native mesh is created only when the engine's handle check passes; otherwise no
            // native mesh is made, but the object is still registered with the engine.
            if (mEngine.CheckHandle())
                mNativeHandle = nativeInit(mEngine.mNativeHandle, buffer);
            mEngine.setNativeObjectLocked(this);
        }
    }

    private static native long nativeInit(long engineHandle, ByteBuffer buffer);

    public void updateMesh(ByteBuffer buffer) {
        synchronized (mLock) {
            // A zero handle means no native mesh exists, so the update is skipped.
            if (mNativeHandle == 0) return;
            nativeUpdateMesh(mNativeHandle, buffer);
        }
    }

    private static native void nativeUpdateMesh(long meshHandle, ByteBuffer buffer);
}
