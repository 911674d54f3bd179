/*
 * Keeps a name-keyed registry of GL textures, buffers, shader programs, vertex arrays and render
 * targets, and turns registrations and removals into GL work. Each create call stores a resource
 * object under a unique name and queues it, and each remove call drops the name and queues a GL
 * deletion when the object holds a valid handle. processAll drains those queues on the thread that
 * called initialize, hands each item to a shared worker and writes the resulting handle back. With
 * autoProcess set, every create or remove drains the queues at once, so those calls must then come
 * from the init thread too. One lock guards the map and all queues.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.graphics.Bitmap
import android.opengl.GLES30
import java.nio.Buffer
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicReference

/**
 * Manage all GL resources
 *
 * This class consists of 5 types of resource:
 * [ImageTarget], [GlBuffer], [VertexArray], [GLProgram] and [RenderTarget].
 *
 * Creations and deletions are queued and executed on the init thread by [processAll],
 * or right away when autoProcess is set.
 *
 * Resources and workers should be bind together for updating resources with worker's functions.
 */
class ResourceManager(
    private val autoProcess: Boolean,
) : ResourceLookup {
    /**
     * These are typed views over the same map: an entry of another kind yields null instead of a
     * cast error.
     */
    private val imageLookup: ResourceLookup = object : ResourceLookup {
        override fun get(key: String): ImageTarget? {
            return resources[key] as? ImageTarget
        }
    }

    private val bufferLookup: ResourceLookup = object : ResourceLookup {
        override fun get(key: String): GLResource? {
            return resources[key] as? GLResource
        }
    }

    private val programLookup: ResourceLookup = object : ResourceLookup {
        override fun get(key: String): GLProgram? {
            return resources[key] as? GLProgram
        }
    }

    private val vertexArrayLookup: ResourceLookup = object : ResourceLookup {
        override fun get(key: String): VertexArray? {
            return resources[key] as? VertexArray
        }
    }

    /**
     * This is the only typed view exposed to callers; the other lookups are private.
     */
    val renderTargetLookup: ResourceLookup = object : ResourceLookup {
        override fun get(key: String): RenderTarget? {
            return resources[key] as? RenderTarget
        }
    }

    /**
     * Holds one FIFO per resource kind; processAll drains each kind's delete queue before its
     * create queue.
     */
    private data class QueueGroup(
        val textures: Queue<Attachable> = LinkedList(),
        val buffers: Queue<Trackable> = LinkedList(),
        val programs: Queue<Linkable> = LinkedList(),
        val vertexArrays: Queue<Handleable> = LinkedList(),
        val textureRenderTargets: Queue<Sizable> = LinkedList()
    ) {

        override fun toString(): String {
            return "QueueGroup(textures=${textures}, buffers=${buffers}, programs=${programs}, vertexArrays=${vertexArrays}, textureRenderTargets=${textureRenderTargets})"
        }
    }

    /**
     * Queued creations and deletions, drained by [processAll].
     */
    private val pendingCreates = QueueGroup()
    /**
     * An item can sit in both groups at once, so each delete step also pulls it from
     * pendingCreates and it is not created again after being deleted.
     */
    private val pendingDeletes = QueueGroup()

    /**
     * Insertion-ordered, so releaseAll takes resources oldest first; names are unique across all
     * kinds because every create checks the whole map.
     */
    private val resources: MutableMap<String, GlResource> = LinkedHashMap()

    /**
     * Guards resources and both queue groups; JVM monitors are reentrant, so the create and remove
     * methods can call processAll while they already hold it.
     */
    private val lock = Object()

    /**
     * Set once by initialize; while it is null, checkInitThread throws.
     */
    private val initThread = AtomicReference<Thread>()

    override fun get(key: String): GlResource? {
        return resources[key]
    }

    private data class Workers(
        val texture: GLTextureWorker,
        val buffer: BufferWorker,
        val program: ShaderProgram,
        val vertexArray: VertexArrayManager,
        val renderTarget: FramebufferTools,
    ) {
        override fun toString(): String {
            return "Workers(texture=${texture}, buffer=${buffer}, program=${program}, vertexArray=${vertexArray}, renderTarget=${renderTarget})"
        }
    }

    /**
     * One worker per kind, shared by all resources; the program and render-target workers are also
     * handed to ProgramImpl and TextureRenderTarget. Textures use the DIRECT upload algorithm.
     */
    private val workers = Workers(
        GLTextureWorker().apply {
            uploadAlgo = GLTextureWorker.UploadAlgo.DIRECT
        },
        BufferWorker(),
        ShaderProgram(),
        VertexArrayManager(),
        FramebufferTools()
    )

    /**
     * Registers the buffer and queues its upload; if the name is taken by any kind,
     * IllegalArgumentException is thrown before anything is stored.
     */
    fun createBuffer(
        name: String,
        data: Buffer,
        parameters: GLResource.Parameters,
    ): GLResource = synchronized(lock) {
        checkNameAvailable(name)
        BufferResource(
            name, data, parameters
        ).also {
            resources[name] = it
            pendingCreates.buffers.offer(it)
            flushIfAutoProcess()
        }
    }

    /**
     * Only the sources are kept here; compiling and linking happen later in linkNextProgram.
     */
    fun createProgram(
        name: String,
        vertexShader: String,
        fragmentShader: String,
        parameters: GLProgram.ProgramSpec,
    ): GLProgram = synchronized(lock) {
        checkNameAvailable(name)
        ProgramImpl(
            name, vertexShader, fragmentShader, parameters, workers.program
        ).also {
            resources[name] = it
            pendingCreates.programs.offer(it)
            flushIfAutoProcess()
        }
    }

    /**
     * Create an [ImageTarget] with specified parameters.
     */
    fun createImageTarget(
        name: String,
        bitmap: Bitmap,
        parameters: ImageTarget.ImageTargetParams,
    ): ImageTarget = synchronized(lock) {
        checkNameAvailable(name)
        ImageFboTarget(
            name, bitmap, parameters
        ).also {
            resources[name] = it
            pendingCreates.textures.offer(it)
            flushIfAutoProcess()
        }
    }

    /**
     * Width, height and pixel config from parameters are used only later, when
     * allocateNextRenderTarget runs.
     */
    fun createRenderTarget(
        name: String,
        parameters: RenderTarget.Parameters,
    ): RenderTarget = synchronized(lock) {
        checkNameAvailable(name)
        TextureRenderTarget(name, parameters, workers.renderTarget)
            .also {
                resources[name] = it
                pendingCreates.textureRenderTargets.offer(it)
                flushIfAutoProcess()
            }
    }

    /**
     * The listed buffers go to the vertex-array worker at creation time; processAll uploads
     * pending buffers earlier in the same pass.
     */
    fun createVertexArray(
        name: String,
        buffers: List<GLResource>,
    ): VertexArray = synchronized(lock) {
        checkNameAvailable(name)
        VertexArrayImpl(name, buffers).also {
            resources[name] = it
            pendingCreates.vertexArrays.offer(it)
            flushIfAutoProcess()
        }
    }

    /**
     * Handles of deleted buffers, programs, vertex arrays and render targets are set to -1, while
     * textures get ImageTarget.INVALID instead.
     */
    private fun deleteNextBuffer() {
        pendingDeletes.buffers.poll()?.let {
            pendingCreates.buffers.remove(it)
            workers.buffer.deleteBuffer(it.handle)
            it.setHandle(-1)
        }
    }

    /**
     * Compiles the vertex source first and the fragment source second, links the two results, then
     * deletes both shader objects, because only the linked program handle is kept.
     */
    private fun linkNextProgram() {
        pendingCreates.programs.poll()?.let {
            val fragmentId = workers.program.compileShader(
                GLES30.GL_VERTEX_SHADER, it.vertexSource
            )
            val vertexId = workers.program.compileShader(
                GLES30.GL_FRAGMENT_SHADER, it.fragmentSource
            )
            val handle = workers.program.linkProgram(fragmentId, vertexId)
            workers.program.deleteShader(fragmentId)
            workers.program.deleteShader(vertexId)
            it.setHandle(handle)
        }
    }

    private fun deleteNextProgram() {
        pendingDeletes.programs.poll()?.let {
            pendingCreates.programs.remove(it)
            workers.program.deleteProgram(it.handle)
            it.setHandle(-1)
        }
    }

    /**
     * The current handle is passed along with the bitmap; updateImage re-queues an image that
     * already has one, so this step serves first uploads and bitmap refreshes alike.
     */
    private fun uploadNextTexture() {
        pendingCreates.textures.poll()?.let {
            val texId = workers.texture.uploadTexture(
                it.handle, it.image, GLTextureWorker.TextureUsage(
                    target = it.parameters.target,
                    mipmapLevel = it.parameters.mipmapLevel,
                    border = it.parameters.border,
                    magFilter = it.parameters.magFilter,
                    minFilter = it.parameters.minFilter,
                    wrapR = it.parameters.wrapR,
                    wrapS = it.parameters.wrapS,
                    wrapT = it.parameters.wrapT
                )
            )
            it.setHandle(texId)
        }
    }

    private fun deleteNextTexture() {
        pendingDeletes.textures.poll()?.let {
            pendingCreates.textures.remove(it)
            workers.texture.deleteTexture(it.handle)
            it.setHandle(ImageTarget.INVALID)
        }
    }

    /**
     * Asks the worker for a framebuffer and render texture of the requested width, height and
     * config, and stores both handles through setSize.
     */
    private fun allocateNextRenderTarget() {
        pendingCreates.textureRenderTargets.poll()?.let {
            val targetParams = workers.renderTarget.createTargetHandles(
                it.parameters.width,
                it.parameters.height,
                it.parameters.pixelConfig
            )
            it.setSize(
                targetParams.frameBuffer,
                targetParams.renderTexture
            )
        }
    }

    /**
     * Only the framebuffer handle is passed to the worker; setSize then receives -1 for both
     * values.
     */
    private fun deleteNextRenderTarget() {
        pendingDeletes.textureRenderTargets.poll()?.let {
            pendingCreates.textureRenderTargets.remove(it)
            workers.renderTarget.deleteFramebuffer(it.handle)
            it.setSize(-1, -1)
        }
    }

    private fun createNextVertexArray() {
        pendingCreates.vertexArrays.poll()?.let {
            val vao = workers.vertexArray.createVertexArray(it.buffers)
            it.setHandle(vao)
        }
    }

    private fun deleteNextVertexArray() {
        pendingDeletes.vertexArrays.poll()?.let {
            pendingCreates.vertexArrays.remove(it)
            workers.vertexArray.deleteVertexArray(it.handle)
            it.setHandle(-1)
        }
    }

    /**
     * Uploads the data using parameters.size, target and usage, and stores the buffer handle the
     * worker returns.
     */
    private fun uploadNextBuffer() {
        pendingCreates.buffers.poll()?.let {
            it.setHandle(
                workers.buffer.uploadBuffer(
                    it.parameters.size, it.data, BufferWorker.BufferUsage(
                        it.parameters.target, it.parameters.usage
                    )
                )
            )
        }
    }

    /**
     * Throws if initialize was never called, or if the caller is not the thread that called it.
     */
    private fun checkInitThread() {
        val thread = initThread.get()
            ?: throw IllegalStateException("Not init, call init before using")
        if (Thread.currentThread() != thread) {
            throw IllegalStateException("Must run on init Thread")
        }
    }

    /**
     * A name taken by any kind blocks creation; for example, a buffer named "quad" makes
     * createImageTarget("quad", …) throw.
     */
    private fun checkNameAvailable(name: String) {
        resources[name]?.let {
            throw IllegalArgumentException("Resource conflicted, already has ${it.type} resource named '$name'")
        }
    }

    /**
     * With autoProcess off this returns at once, and the queued work waits for an explicit
     * processAll.
     */
    private fun flushIfAutoProcess() {
        if (autoProcess) {
            checkInitThread()
            processAll()
        }
    }

    /**
     * Binds the manager to the calling thread; a second call throws even from the same thread,
     * because compareAndSet succeeds only while the value is null.
     */
    fun initialize() {
        if (!initThread.compareAndSet(null, Thread.currentThread())) {
            throw IllegalStateException("GLResourceManager can't init again")
        }
    }

    /**
     * Must run on the init thread.
     */
    fun processAll(): Unit = synchronized(lock) {
        // Kinds are handled in the order programs, buffers, textures, vertex arrays, render
        // targets, so buffers are uploaded before the vertex arrays that refer to them are
        // created.
        checkInitThread()
        /**
         * Always delete first, then create.
         */
        while (pendingDeletes.programs.isNotEmpty()) {
            deleteNextProgram()
        }
        while (pendingCreates.programs.isNotEmpty()) {
            linkNextProgram()
        }
        while (pendingDeletes.buffers.isNotEmpty()) {
            deleteNextBuffer()
        }
        while (pendingCreates.buffers.isNotEmpty()) {
            uploadNextBuffer()
        }
        while (pendingDeletes.textures.isNotEmpty()) {
            deleteNextTexture()
        }
        while (pendingCreates.textures.isNotEmpty()) {
            uploadNextTexture()
        }
        while (pendingDeletes.vertexArrays.isNotEmpty()) {
            deleteNextVertexArray()
        }
        while (pendingCreates.vertexArrays.isNotEmpty()) {
            createNextVertexArray()
        }
        while (pendingDeletes.textureRenderTargets.isNotEmpty()) {
            deleteNextRenderTarget()
        }
        while (pendingCreates.textureRenderTargets.isNotEmpty()) {
            allocateNextRenderTarget()
        }
    }

    /**
     * Removes all resources.
     * The GL deletions run right away only when autoProcess is set.
     */
    fun releaseAll() {
        synchronized(lock) {
            // Each pass takes the oldest remaining resource and tries a removal chosen by its
            // flags. If the name is still present, it tries each remove method until one matches
            // the stored kind, and a name none of them accepts is dropped from the map directly.
            // Every pass removes one name, so the loop ends once the map is empty.
            do {
                val resource = resources.values.firstOrNull()
                if (resource != null) {
                    if (resource.isBound) {
                        removeProgram(resource.name)
                    } else if (resource.isTransient) {
                        removeBuffer(resource.name)
                    } else if (resource.isDeleted) {
                        removeTexture(resource.name)
                    } else if (resource.isShareable) {
                        removeVertexArray(resource.name)
                    }
                    if (resource.name in resources
                        && !removeRenderTarget(resource.name) && !removeTexture(resource.name)
                        && !removeBuffer(resource.name) && !removeVertexArray(resource.name)
                        && !removeProgram(resource.name)
                    ) {
                        resources.remove(resource.name)
                    }
                }
            } while (resources.values.isNotEmpty())
            // Drains the program, buffer, texture and vertex-array delete queues directly, without
            // the init-thread check that processAll performs.
            if (autoProcess) {
                while (pendingDeletes.programs.isNotEmpty()) {
                    deleteNextProgram()
                }
                while (pendingDeletes.buffers.isNotEmpty()) {
                    deleteNextBuffer()
                }
                while (pendingDeletes.textures.isNotEmpty()) {
                    deleteNextTexture()
                }
                while (pendingDeletes.vertexArrays.isNotEmpty()) {
                    deleteNextVertexArray()
                }
            }
        }
    }

    /**
     * Remove the vertex array from manager.
     * The actual GL vertex array may not be deleted immediately.
     */
    fun removeVertexArray(name: String): Boolean = synchronized(lock) {
        (resources[name] as? Handleable)?.let { array ->
            resources.remove(name)
            // Dropping a still-pending creation means a vertex array removed before processAll
            // never gets a GL object, and with no valid handle no deletion is queued either.
            pendingCreates.vertexArrays.remove(array)
            // Deletion is queued only for a valid handle and only once, so repeated removals of
            // the same object cannot queue a second GL delete.
            if (array.isValid && array !in pendingDeletes.vertexArrays) {
                pendingDeletes.vertexArrays.offer(array)
            }
            // Returns true whenever the name existed with this type. It returns false for an
            // unknown name, and also when the name held another kind, which then stays in the
            // map.
            flushIfAutoProcess()
            true
        } ?: false
    }

    /**
     * Remove the image's meta info from manager.
     * The actual GL texture is deleted later on the init thread.
     */
    fun removeTexture(name: String): Boolean = synchronized(lock) {
        (resources[name] as? Attachable)?.let { image ->
            resources.remove(name)
            // Follows the same pattern as removeVertexArray: cancel any pending upload, then queue
            // deletion only for a valid texture that is not already queued.
            pendingCreates.textures.remove(image)
            if (image.isValid && image !in pendingDeletes.textures) {
                pendingDeletes.textures.offer(image)
            }
            flushIfAutoProcess()
            true
        } ?: false
    }

    fun removeRenderTarget(name: String): Boolean = synchronized(lock) {
        (resources[name] as? Sizable)?.let { target ->
            resources.remove(name)
            // Follows the same pattern for render targets; the queued item later has its
            // framebuffer handle passed to deleteFramebuffer.
            pendingCreates.textureRenderTargets.remove(target)
            if (target.isValid && target !in pendingDeletes.textureRenderTargets) {
                pendingDeletes.textureRenderTargets.offer(target)
            }
            flushIfAutoProcess()
            true
        } ?: false
    }

    /**
     * Similar to [removeTexture], but for vbo buffers.
     */
    fun removeBuffer(name: String): Boolean = synchronized(lock) {
        (resources[name] as? Trackable)?.let { buffer ->
            resources.remove(name)
            pendingCreates.buffers.remove(buffer)
            if (buffer.isValid && buffer !in pendingDeletes.buffers) {
                pendingDeletes.buffers.offer(buffer)
            }
            flushIfAutoProcess()
            true
        } ?: false
    }

    /**
     * Similar to [removeTexture], but for shader programs.
     */
    fun removeProgram(name: String): Boolean = synchronized(lock) {
        (resources[name] as? Linkable)?.let { program ->
            resources.remove(name)
            pendingCreates.programs.remove(program)
            if (program.isValid && program !in pendingDeletes.programs) {
                pendingDeletes.programs.offer(program)
            }
            flushIfAutoProcess()
            true
        } ?: false
    }

    /**
     * Replace the bitmap of an existing texture of the same size,
     * otherwise create a new texture under [name].
     */
    fun updateImage(
        name: String,
        bitmap: Bitmap,
        parameters: ImageTarget.ImageTargetParams,
    ): ImageTarget = synchronized(lock) {
        // There are three outcomes. A bitmap of the same width and height updates the existing
        // image in place, a different size replaces it under the same name (an existing 256x256
        // texture given a 256x128 bitmap is removed and recreated), and a missing entry creates
        // one. A name held by another kind falls through to createImageTarget, which throws
        // because the name is taken.
        resources[name]?.let {
            (it as? Attachable)?.let { image ->
                if (image.image.width == bitmap.width
                    && image.image.height == bitmap.height
                ) {
                    image.updateImage(bitmap)
                    // The upload is queued only when updateImage left the image dirty; otherwise
                    // no GL work is queued and the existing texture stays as it is.
                    if (image.isDirty) {
                        pendingCreates.textures.offer(image)
                        flushIfAutoProcess()
                    }
                    image
                } else {
                    // Removal must come first, or checkNameAvailable inside createImageTarget
                    // would reject the name.
                    removeTexture(name)
                    createImageTarget(name, bitmap, parameters)
                }
            } ?: createImageTarget(name, bitmap, parameters)
        } ?: createImageTarget(name, bitmap, parameters)
    }

}
