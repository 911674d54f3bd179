/*
 * Keeps a single name-keyed registry of GL buffers, shader programs, textures, vertex arrays and
 * render targets, and defers the actual GL calls to a queue drain. A create method checks the name
 * is free, registers a new resource object, and offers it to that kind's pending queue. A delete
 * method drops the entry and its pending request, and queues the object for release if it already
 * holds a GL handle. drainAllPendingQueues, run on the thread bound by initialize, performs those
 * releases and creations. When validateThread is true, every create, update and delete drains at
 * once and must run on that thread. All map and queue access holds one lock.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap
import android.opengl.GLES30
import java.nio.Buffer
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicReference

@Suppress("TooManyFunctions", "LargeClass")
class GlResourceCache(private val validateThread: Boolean) : ResourceLookup {
    /**
     * One FIFO per resource kind. The pending instance holds objects still waiting for GL
     * creation, and the release instance holds objects whose GL handles must be deleted.
     */
    private data class QueueGroup(
        val textures: Queue<TextureUploadRequest> = LinkedList(),
        val buffers: Queue<BufferUpload> = LinkedList(),
        val programs: Queue<ProgramHandleHolder> = LinkedList(),
        val vertexArrays: Queue<VertexArrayRequest> = LinkedList(),
        val textureRenderTargets: Queue<RenderTargetRequest> = LinkedList()
    )

    /**
     * GL-call helpers, one per kind, shared by every resource this cache makes; the program and
     * render-target helpers are also handed to the resource objects built with them.
     */
    private data class Workers(
        val texture: GLTextureWorker,
        val buffer: GLBufferWorker,
        val program: ShaderProgram,
        val vertexArray: VertexArrayManager,
        val renderTarget: GlFramebufferUtils
    )

    private val pendingQueues = QueueGroup()
    private val releaseQueues = QueueGroup()
    /**
     * One namespace across all kinds, so a name taken by a buffer cannot be used for a texture
     * until it is deleted. Insertion order is kept, so disposeAll removes the oldest entry first.
     */
    private val resourcesByName = linkedMapOf<String, GlResource>()
    private val lock = Object()
    /**
     * Set once by initialize; while it is null, assertOnInitThread throws, which blocks draining
     * and every validated create or delete.
     */
    private val initThread = AtomicReference<Thread?>()
    private val workers = Workers(
        GLTextureWorker().apply {
            uploadAlgo = GLTextureWorker.UploadAlgo.DIRECT
        },
        GLBufferWorker(),
        ShaderProgram(),
        VertexArrayManager(),
        GlFramebufferUtils()
    )

    /**
     * Typed views of the shared map; the safe cast returns null both for an unknown name and for a
     * name held by a different kind.
     */
    private val textureLookup = object : ResourceLookup {
        override fun get(key: String): GLTexture? = resourcesByName[key] as? GLTexture
    }

    private val bufferLookup = object : ResourceLookup {
        override fun get(key: String): GLBuffer? = resourcesByName[key] as? GLBuffer
    }
    private val programLookup = object : ResourceLookup {
        override fun get(key: String): GLProgram? = resourcesByName[key] as? GLProgram
    }
    private val vertexArrayLookup = object : ResourceLookup {
        override fun get(key: String): VertexArray? = resourcesByName[key] as? VertexArray
    }

    val renderTargetLookup = object : ResourceLookup {
        override fun get(key: String): RenderTarget? = resourcesByName[key] as? RenderTarget
    }

    /**
     * Returns the resource of any kind, or null when the name is not registered.
     */
    override fun get(key: String): GlResource? {
        return resourcesByName[key]
    }

    /**
     * Handles one request per call, and the drain loop calls it until the queue is empty. The
     * shader objects are deleted right after linking, because a linked program keeps working
     * without them.
     */
    private fun processPendingPrograms() {
        pendingQueues.programs.poll()?.let {
            val first = workers.program.compileShader(GLES30.GL_VERTEX_SHADER, it.vertexSource)
            val second = workers.program.compileShader(GLES30.GL_FRAGMENT_SHADER, it.fragmentSource)
            val programId = workers.program.linkProgram(first, second)
            workers.program.deleteShader(first)
            workers.program.deleteShader(second)
            it.setId(programId)
        }
    }

    /**
     * The Parameters fields are copied one by one into the worker's usage, in matching order, and
     * the id the worker returns becomes the texture's handle.
     */
    private fun processPendingTextures() {
        pendingQueues.textures.poll()?.let {
            val textureId = workers.texture.uploadTexture(
                it.handle, it.image,
                GLTextureWorker.TextureUsage(
                    it.parameters.target,
                    it.parameters.mipmap,
                    it.parameters.border,
                    it.parameters.magFilter,
                    it.parameters.minFilter,
                    it.parameters.wrapR,
                    it.parameters.wrapS,
                    it.parameters.wrapT
                )
            )
            it.setTextureHandle(textureId)
        }
    }

    private fun processPendingRenderTargets() {
        pendingQueues.textureRenderTargets.poll()?.let {
            val frameBufferModel = workers.renderTarget.createRenderTarget(
                it.parameters.width,
                it.parameters.height,
                it.parameters.pixelConfig
            )
            // setSize receives the framebuffer id and the render texture id returned by the
            // worker.
            it.setSize(frameBufferModel.frameBuffer, frameBufferModel.renderTexture)
        }
    }

    private fun processPendingVertexArrays() {
        pendingQueues.vertexArrays.poll()?.let {
            // The drain handles buffers before vertex arrays, so buffers queued in the same drain
            // already have their ids when this runs.
            val vaoId = workers.vertexArray.createVertexArray(it.buffers)
            it.setHandle(vaoId)
        }
    }

    private fun processPendingBuffers() {
        pendingQueues.buffers.poll()?.let {
            val bufferId = workers.buffer.createBuffer(
                it.parameters.size, it.data,
                GLBufferWorker.BufferUsage(it.parameters.target, it.parameters.usage)
            )
            it.setId(bufferId)
        }
    }

    private fun assertOnInitThread() {
        val ct = Thread.currentThread()
        // Before initialize this throws IllegalStateException, and check throws the same exception
        // type when the caller is some other thread.
        val ot = initThread.get() ?: throw IllegalStateException("Not init, call init before using")
        check(ct == ot) { "Must run on init Thread" }
    }

    private fun checkNameAvailable(name: String) {
        val already = resourcesByName[name]
        // The message lambda runs only when the check fails, so already is non-null there; the
        // exception is IllegalArgumentException, naming the kind that holds the name.
        require(already == null) {
            "Resource conflicted, already has ${already!!.type} resource named '$name'"
        }
    }

    /**
     * When validateThread is false, work only accumulates until someone calls
     * drainAllPendingQueues. When it is true, the resource is already in the map and queue before
     * the thread check runs.
     */
    private fun drainQueuesIfValidated() {
        if (validateThread) {
            assertOnInitThread()
            drainAllPendingQueues()
        }
    }

    /**
     * Create buffer with raw data
     * @param name buffer name, unique in cache
     * @param data vertices
     * @param parameters buffer parameters
     * @throws IllegalArgumentException buffer name already exist
     */
    fun createBuffer(name: String, data: Buffer, parameters: GLBuffer.Parameters): GLBuffer {
        synchronized(lock) {
            checkNameAvailable(name)
            // The returned object has no GL id until the buffers queue is drained.
            val upload = GLBufferImpl(name, data, parameters)
            resourcesByName[name] = upload
            pendingQueues.buffers.offer(upload)
            drainQueuesIfValidated()
            return upload
        }
    }

    /**
     * Create shader program
     * @param name shader program name
     * @param vertexSource vertex shader source
     * @param fragmentSource fragment shader source
     */
    fun createProgram(
        name: String,
        vertexSource: String,
        fragmentSource: String,
        parameters: GLProgram.ProgramReserved
    ): GLProgram {
        synchronized(lock) {
            checkNameAvailable(name)
            // The program worker is passed in, so the program object itself can make GL calls
            // through it.
            val program = GLProgramImpl(name, vertexSource, fragmentSource, parameters, workers.program)
            resourcesByName[name] = program
            pendingQueues.programs.offer(program)
            drainQueuesIfValidated()
            return program
        }
    }

    /**
     * Create texture from bitmap loaded with given parameters
     * @param name texture name
     * @param bitmap bitmap
     * @param parameters texture parameters
     * @throws IllegalArgumentException texture name exist
     */
    fun createTexture(name: String, bitmap: Bitmap, parameters: GLTexture.Parameters): GLTexture {
        synchronized(lock) {
            checkNameAvailable(name)
            val upload = BitmapTexture(name, bitmap, parameters)
            resourcesByName[name] = upload
            pendingQueues.textures.offer(upload)
            drainQueuesIfValidated()
            return upload
        }
    }

    /**
     * Create render target
     * @param name render target name
     */
    fun createRenderTarget(name: String, parameters: RenderTarget.Parameters): RenderTarget {
        // Like the other create methods, this one takes the lock while it changes the map or queues.
        synchronized(lock) {
            checkNameAvailable(name)
            val renderTarget = GLTextureRenderTarget(name, parameters, workers.renderTarget)
            resourcesByName[name] = renderTarget
            pendingQueues.textureRenderTargets.offer(renderTarget)
            drainQueuesIfValidated()
            return renderTarget
        }
    }

    /**
     * Create vertex array object with buffers
     */
    fun createVertexArray(name: String, buffers: List<GLBuffer>): VertexArray {
        synchronized(lock) {
            checkNameAvailable(name)
            val upload = VertexArrayObject(name, buffers)
            resourcesByName[name] = upload
            pendingQueues.vertexArrays.offer(upload)
            drainQueuesIfValidated()
            return upload
        }
    }

    /**
     * Update texture with exist name, it will reuse old texture if size matches
     * @param name texture name
     * @param bitmap new bitmap texture
     * @param parameters texture uploading parameters, ignored if no need create texture
     */
    fun updateTexture(name: String, bitmap: Bitmap, parameters: GLTexture.Parameters): GLTexture {
        synchronized(lock) {
            // Example: an existing 256x256 texture given a 256x256 bitmap keeps its object and
            // handle, and parameters is ignored. Given a 512x256 bitmap, the old texture is
            // deleted and a new object is created with parameters. A name held by another kind
            // goes to the else branch, where createTexture throws IllegalArgumentException.
            when (val exist = resourcesByName[name]) {
                is TextureUploadRequest -> {
                    // If image size same, just reuse
                    if (exist.image.width == bitmap.width && exist.image.height == bitmap.height) {
                        exist.image = bitmap
                        if (exist.isDirty) {
                            // A texture that is not dirty is returned without being queued again.
                            pendingQueues.textures.offer(exist)
                            drainQueuesIfValidated()
                        }
                        return exist
                    }
                    // Exists resource not match size of new bitmap, recreate texture
                    deleteTexture(name)
                    return createTexture(name, bitmap, parameters)
                }
                else -> return createTexture(name, bitmap, parameters)
            }
        }
    }

    /**
     * Bind thread to initialize, throw exception if already initialized.
     */
    fun initialize() {
        // compareAndSet lets only the first caller bind its thread; a later call from any thread
        // throws IllegalStateException.
        check(initThread.compareAndSet(null, Thread.currentThread())) {
            "GLResourceManager can't init again"
        }
    }

    private fun releaseBuffer() {
        releaseQueues.buffers.poll()?.let {
            // Dropping the pending request as well means the object is not recreated in the same
            // drain after its handle is deleted.
            pendingQueues.buffers.remove(it)
            workers.buffer.deleteBuffer(it.handle)
            // Buffers, programs, render targets and vertex arrays are marked with
            // GL_INVALID_INDEX, while textures use GLTexture.INVALID, which is 0.
            it.setId(GLES30.GL_INVALID_INDEX)
        }
    }

    private fun releaseProgram() {
        releaseQueues.programs.poll()?.let {
            pendingQueues.programs.remove(it)
            workers.program.deleteProgram(it.handle)
            it.setId(GLES30.GL_INVALID_INDEX)
        }
    }

    private fun releaseTexture() {
        releaseQueues.textures.poll()?.let {
            pendingQueues.textures.remove(it)
            workers.texture.deleteTexture(it.handle)
            it.setTextureHandle(GLTexture.INVALID)
        }
    }

    private fun releaseRenderTarget() {
        releaseQueues.textureRenderTargets.poll()?.let {
            pendingQueues.textureRenderTargets.remove(it)
            workers.renderTarget.deleteFramebuffer(it.handle)
            // Both the framebuffer id and the texture id are set to the same marker.
            it.setSize(GLES30.GL_INVALID_INDEX, GLES30.GL_INVALID_INDEX)
        }
    }

    private fun releaseVertexArray() {
        releaseQueues.vertexArrays.poll()?.let {
            pendingQueues.vertexArrays.remove(it)
            workers.vertexArray.deleteVertexArray(it.handle)
            it.setHandle(GLES30.GL_INVALID_INDEX)
        }
    }

    /**
     * GL Thread, do all pending deletion and creation
     */
    fun drainAllPendingQueues() = synchronized(lock) {
        assertOnInitThread()
        while (!releaseQueues.programs.isEmpty()) {
            releaseProgram()
        }
        while (!pendingQueues.programs.isEmpty()) {
            processPendingPrograms()
        }
        while (!releaseQueues.buffers.isEmpty()) {
            releaseBuffer()
        }
        while (!pendingQueues.buffers.isEmpty()) {
            processPendingBuffers()
        }
        while (!releaseQueues.textures.isEmpty()) {
            releaseTexture()
        }
        while (!pendingQueues.textures.isEmpty()) {
            processPendingTextures()
        }
        while (!releaseQueues.vertexArrays.isEmpty()) {
            releaseVertexArray()
        }
        while (!pendingQueues.vertexArrays.isEmpty()) {
            processPendingVertexArrays()
        }
        while (!releaseQueues.textureRenderTargets.isEmpty()) {
            releaseRenderTarget()
        }
        while (!pendingQueues.textureRenderTargets.isEmpty()) {
            processPendingRenderTargets()
        }
    }

    /**
     * Dispose all resources, call GL Thread.
     * It will try clear all cached resource immediately if dispose at it.
     */
    fun disposeAll() {
        synchronized(lock) {
            // Each delete removes the first entry from the map, so the loop ends only when every
            // entry is of a kind the branches below can delete.
            do {
                // firstOrNull on the linked map gives the oldest remaining entry.
                val n = resourcesByName.values.firstOrNull()
                if (n != null) {
                    when {
                        n.isProgram() -> {
                            deleteProgram(n.name)
                        }
                        n.isBuffer() -> {
                            deleteBuffer(n.name)
                        }
                        n.isTexture() -> {
                            deleteTexture(n.name)
                        }
                        n.isVao() -> {
                            deleteVertexArray(n.name)
                        }
                        n is RenderTargetRequest -> {
                            deleteRenderTarget(n.name)
                        }
                    }
                }
            } while (resourcesByName.values.isNotEmpty())

            // When validateThread is false, nothing is deleted on the GL side here; the queued
            // releases wait for the next drainAllPendingQueues.
            if (validateThread) {
                while (!releaseQueues.programs.isEmpty()) {
                    releaseProgram()
                }
                while (!releaseQueues.buffers.isEmpty()) {
                    releaseBuffer()
                }
                while (!releaseQueues.textures.isEmpty()) {
                    releaseTexture()
                }
                while (!releaseQueues.vertexArrays.isEmpty()) {
                    releaseVertexArray()
                }
            }
        }
    }

    /**
     * Delete buffer
     */
    fun deleteBuffer(name: String): Boolean {
        synchronized(lock) {
            // A name held by a different kind stays in the map, and false is returned.
            val upload = resourcesByName[name] as? BufferUpload ?: return false
            resourcesByName.remove(name)
            pendingQueues.buffers.remove(upload)
            // Only a resource that already got a GL id needs releasing. Example: create then
            // delete before any drain, and the map entry and pending request are removed with no
            // GL call. The membership check stops a second delete from queuing the same object
            // twice.
            if (upload.isReady && upload !in releaseQueues.buffers) {
                releaseQueues.buffers.offer(upload)
            }
            drainQueuesIfValidated()
            return true
        }
    }

    /**
     * Delete program
     */
    fun deleteProgram(name: String): Boolean {
        synchronized(lock) {
            // Returns false, with no change, when the name is unknown or belongs to another kind.
            val program = resourcesByName[name] as? ProgramHandleHolder ?: return false
            resourcesByName.remove(name)
            pendingQueues.programs.remove(program)
            if (program.isReady && program !in releaseQueues.programs) {
                releaseQueues.programs.offer(program)
            }
            drainQueuesIfValidated()
            return true
        }
    }

    fun deleteTexture(name: String): Boolean {
        synchronized(lock) {
            // The same removal and release rules as deleteBuffer apply, using the texture queues.
            val upload = resourcesByName[name] as? TextureUploadRequest ?: return false
            resourcesByName.remove(name)
            pendingQueues.textures.remove(upload)
            if (upload.isReady && upload !in releaseQueues.textures) {
                releaseQueues.textures.offer(upload)
            }
            drainQueuesIfValidated()
            return true
        }
    }

    fun deleteRenderTarget(name: String): Boolean {
        synchronized(lock) {
            // A render target that was never drained leaves no framebuffer behind, so it is only
            // dropped from the pending queue.
            val target = resourcesByName[name] as? RenderTargetRequest ?: return false
            resourcesByName.remove(name)
            pendingQueues.textureRenderTargets.remove(target)
            if (target.isReady && target !in releaseQueues.textureRenderTargets) {
                releaseQueues.textureRenderTargets.offer(target)
            }
            drainQueuesIfValidated()
            return true
        }
    }

    fun deleteVertexArray(name: String): Boolean {
        synchronized(lock) {
            // Only the vertex array handle is queued for release; the buffers it was built from
            // stay registered under their own names.
            val vertexArray = resourcesByName[name] as? VertexArrayRequest ?: return false
            resourcesByName.remove(name)
            pendingQueues.vertexArrays.remove(vertexArray)
            if (vertexArray.isReady && vertexArray !in releaseQueues.vertexArrays) {
                releaseQueues.vertexArrays.offer(vertexArray)
            }
            drainQueuesIfValidated()
            return true
        }
    }
}
