/*
 * Checks the named-resource cache without a GL context. Buffers, programs, vertex arrays and
 * render targets share one name space, and creating a resource does not upload it. Deleting one
 * frees its name, and disposeAll clears every kind. Each test gets a fresh cache, because JUnit
 * makes a new instance per test.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap
import android.opengl.GLES20
import java.nio.ByteBuffer
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlResourceCacheTest {
    /**
     * Thread checking is off, so both the test thread and the disposing thread may call the cache.
     */
    private val cache = GlResourceCache(validateThread = false)
    /**
     * Array buffer, static draw, 16 bytes to match the 16-byte direct buffers, and an empty list.
     */
    private val parameters = GLBuffer.Parameters(GLES20.GL_ARRAY_BUFFER, GLES20.GL_STATIC_DRAW, 16, emptyList())

    @Test
    fun namesAreUniqueAcrossResourceKinds() {
        cache.createBuffer("mesh", ByteBuffer.allocateDirect(16), parameters)

        val error = runCatching {
            cache.createProgram("mesh", "vs", "fs", GLProgram.ProgramReserved())
        }.exceptionOrNull()

        assertTrue(error is IllegalArgumentException)
        // The message names the kind of resource that already holds the name.
        assertTrue(error!!.message!!.contains("buffer"))
    }

    @Test
    fun aBufferDeletedBeforeUploadFreesItsName() {
        val buffer = cache.createBuffer("mesh", ByteBuffer.allocateDirect(16), parameters)
        // Nothing is uploaded at creation, so deleting now takes the not-yet-uploaded path.
        assertFalse(buffer.isReady)

        assertTrue(cache.deleteBuffer("mesh"))
        assertNull(cache.get("mesh"))
        // Deleting a name that is no longer there returns false instead of throwing.
        assertFalse(cache.deleteBuffer("mesh"))
        assertNotNull(cache.createBuffer("mesh", ByteBuffer.allocateDirect(16), parameters))
    }

    @Test
    fun disposeAllRemovesBuffersProgramsAndVertexArrays() {
        val buffer = cache.createBuffer("mesh", ByteBuffer.allocateDirect(16), parameters)
        cache.createVertexArray("vao", listOf(buffer))
        cache.createProgram("program", "vs", "fs", GLProgram.ProgramReserved())

        cache.disposeAll()

        assertNull(cache.get("mesh"))
        assertNull(cache.get("vao"))
        assertNull(cache.get("program"))
        // The name is free again after disposal, so creation succeeds and keeps it.
        assertEquals("vao", cache.createVertexArray("vao", emptyList()).name)
    }

    @Test
    fun disposeAllRemovesARenderTarget() {
        cache.createRenderTarget("target", RenderTarget.Parameters(4, 4, Bitmap.Config.ARGB_8888))

        // On a thread of its own, so a disposeAll that never ends fails the test instead of hanging it.
        val disposing = thread(isDaemon = true) { cache.disposeAll() }
        // Waits at most 10 s; as a daemon, a stuck thread doesn't stop the JVM from exiting.
        disposing.join(10_000)

        assertFalse(disposing.isAlive)
        assertNull(cache.get("target"))
    }
}
