/*
 * Drives a native wallpaper palette pipeline from Java: each GL-bound native call runs as a
 * runnable queued on the wallpaper view, and native callbacks become listener calls. Loading
 * starts on a background thread when the surface is created. It retries the native load until it
 * succeeds or the thread is interrupted, then sizes the bitmap and buffer arrays from the packed
 * result. Any GL runnable that finds no current EGL context parks itself in mQueue, and
 * onSurfaceChanged queues the parked ones again. After compose, native code calls back, the
 * hardware buffers are wrapped as bitmaps and handed to PaletteEngineControl on a new thread,
 * while releaseResource interrupts loading and frees bitmaps and buffers.
 */
package com.daltedor.paletteengine;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.daltedor.component.VFXWallPaperView;
import com.daltedor.paletteengine.graphics.Palette;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

/**
 * Bridges the wallpaper view's GL thread and the native palette engine.
 *
 *  GL work is queued on the VFXWallPaperView. If the EGL context is lost, the runnable is cached
 *  and queued again in onSurfaceChanged. onSurfaceCreated loads the wallpapers on a background
 *  thread until loading succeeds. onDetachedFromWindow drops all references.
 *
 * 1. runMosaicAni sets the bitmap in native code (mSetBitmapRn).
 * 2. onBitmapSetSuccess runs the mosaic animation (mRunMosaicRn), which ends with onMosaicAnimationEnd.
 * 3. getWallPapersAsync generates the palette, passes the colors to native code and composes (mComposeRn).
 * 4. onBitmapComposedFinished wraps the hardware buffers as bitmaps and passes them to the listener.
 */
public class PaletteEngine implements Palette.PaletteAsyncListener {
    private static final String TAG = "PVL_PaletteEngine";

    private static final String VFX_VERSION = "1.2.10.20230612";
    private static final String PALETTE_VERSION = "1.5.3";

    /**
     * Each field packed into the nativeGetRes result is 16 bits wide, so the shift steps by 16 and
     * the mask keeps the low 16 bits.
     */
    private static final int INTEGER_WIDTH = 16;
    private static final int INTEGER_WIDTH_MASK = 0xffff;

    /**
     * Reference to this engine, cleared when the view is detached
     */
    private PaletteEngine mObj;

    private PaletteEngineControl mPaletteEngineControl;
    /**
     * Palette id last sent to native code; onBitmapComposedFinished resets it to 0, and
     * switchPaletteAsync compares against it to skip repeated switches.
     */
    private int mId;
    /**
     * Last pipe-separated color string passed to nativeSetColor.
     */
    private String mColorsStr = "";
    /**
     * Kept so onSurfaceCreated starts no second loader while one is alive, and so releaseResource
     * can interrupt it.
     */
    private Thread mLoadThread;

    private VFXWallPaperView mVfxWallPaperView;

    /**
     * Volatile because the load thread writes it while surface callbacks read it on another
     * thread.
     */
    private volatile boolean isLoadSuccess;

    /** The wallpaper saved in HardwareBuffer by the CPP layer, retrieved as a Bitmap by the java layer */
    private HardwareBuffer[] mhardwareBuffers;
    /**
     * Hardware-backed bitmaps wrapping mhardwareBuffers one to one; both arrays are allocated with
     * mWallpaperSize entries after a successful load.
     */
    private Bitmap[] mBitmaps;
    /**
     * Source bitmap stored by setBitmapAsync so mSetBitmapRn can read it later on the view's event
     * thread.
     */
    private Bitmap mBitmap;

    /**
     * Decoded from nativeGetRes only while still 0, so later loads keep the first decoded size.
     */
    private int mWallpaperSize;
    private int mBitmapW;
    private int mBitmapH;

    /** Set once releaseResource has been called */
    private boolean mRelease = false;

    /**
     * Lifecycle hooks registered on the view in init; they start loading, replay parked GL work
     * and drop references.
     */
    private VFXEngineListener mVfxEngineListener = new VFXEngineListener() {
        @Override
        public void onDetachedFromWindow() {
            Log.i(TAG, "PaletteEngine::onDetachedFromWindow ! ");

            // Nulling every runnable and the queue means later queueEvent calls made by this
            // engine pass null runnables, and the null checks on mQueue stop any further parking.
            mRunMosaicRn = null;
            mComposeRn = null;
            mSwitchRn = null;
            mSetBitmapRn = null;
            mLoadImageRn = null;
            mBindTexturesRn = null;
            mReleaseImageRn = null;

            mQueue = null;
            mPaletteEngineControl = null;
            mObj = null;
            mVfxWallPaperView = null;
            mColorsStr = null;
            mVfxEngineListener = null;
            mLoadThread = null;

            mhardwareBuffers = null;
            mBitmaps = null;
        }

        @Override
        public void onSurfaceCreated(int width, int height) {
            Log.i(TAG, "PaletteEngine::onSurfaceCreated ! --- isLoadSuccess :" + isLoadSuccess);

            // A loader is started only while no load has succeeded and no earlier loader is still
            // running, so repeated surface creation does not stack threads.
            if( !isLoadSuccess && (mLoadThread == null || !mLoadThread.isAlive()) ) {
                // A new load thread is started on surface creation, unless one is still running,
                // until a load succeeds. The handle is kept so releaseResource can interrupt it.
                mLoadThread = new Thread(mLoadImageRn, "loadThread");
                mLoadThread.start();
            }
        }

        @Override
        public void onSurfaceChanged() {
            // Runnables parked while no EGL context was current are queued here again, in the
            // order they were parked.
            Log.i(TAG, "PaletteEngine::onSurfaceChanged ! mQueue size: " + (mQueue != null ? mQueue.size() : 0));

            if (mQueue != null && mQueue.size() != 0) {
                for ( Runnable r : mQueue) {
                    if(mVfxWallPaperView != null)
                        mVfxWallPaperView.queueEvent(r);
                }
                // Clearing after requeueing means each parked runnable is replayed once; if the
                // context is still missing it parks itself again.
                mQueue.clear();
            }
        }
    };

    /**
     * Each GL runnable below follows one pattern: if no EGL context is current it parks itself in
     * mQueue (at most once, by the contains check) and returns, otherwise it makes its native
     * call.
     */
    private Runnable mSetBitmapRn = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "--- Java -- Runnable run: mSetBitmapRn !");

            if(IsEGLContextLost()) {
                Log.e(TAG, "egl context lose when nativeSetBitmap !");

                if(mQueue != null && !mQueue.contains(mSetBitmapRn)) {
                    mQueue.add(mSetBitmapRn);
                }

                return;
            }

            // Native code answers a successful set through onBitmapSetSuccess, which queues the
            // mosaic animation.
            PaletteEngine.nativeSetBitmap(mBitmap);
        }
    };

    private Runnable mComposeRn = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "--- Java -- Runnable run: mComposeRn !");

            if(IsEGLContextLost()) {
                Log.e(TAG, "egl context lose when nativeCompose ! ");

                if(mQueue != null && !mQueue.contains(mComposeRn)) {
                    mQueue.add(mComposeRn);
                }

                return;
            }

            // Native code reports the finished compose through onBitmapComposedFinished.
            PaletteEngine.nativeCompose();
        }
    };

    private Runnable mRunMosaicRn = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "--- Java -- Runnable run: mRunMosaicRn !");

            if(IsEGLContextLost()) {
                Log.e(TAG, "egl context lose when runMosaicAni !");

                if(mQueue != null && !mQueue.contains(mRunMosaicRn)) {
                    mQueue.add(mRunMosaicRn);
                }

                return;
            }

            PaletteEngine.nativeRunMosaicAni();
        }
    };

    private Runnable mSwitchRn = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "--- Java -- Runnable run: mSwitchRn !");

            if(IsEGLContextLost()) {
                Log.e(TAG, "egl context lose when switchPaletteAsync !");

                if(mQueue != null && !mQueue.contains(mSwitchRn)) {
                    mQueue.add(mSwitchRn);
                }

                return;
            }

            // Reads mId at run time, so a later switchPaletteAsync before this runs changes which
            // id is sent.
            PaletteEngine.nativeSwitchPalette(mId);
        }
    };

    /**
     * Runs on the loader thread, not the GL thread, which is why it has no EGL check.
     */
    private Runnable mLoadImageRn = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "--- Java -- Runnable run: mLoadImageRn !");

            // mObj is cleared on detach, so a loader started afterwards exits at once.
            if( mObj == null) {
                Log.e(TAG, "Java mLoadImageRn error: PaletteEngine was null !");
                return;
            }

            boolean mLoadImageRes = false;
            // Retries the native load with no delay until it reports success; only an interrupt
            // from releaseResource, checked after each attempt, ends it early.
            while (!mLoadImageRes) {
                mLoadImageRes = PaletteEngine.nativeLoadImage();

                if(Thread.currentThread().isInterrupted()) {
                    Log.i(TAG, "--- Java -- thread mLoadImageRn is interrupted by other thread");
                    return;
                }
            }

            // the result is packed as
            // 0-15         wallpaper num
            // 16-31        resource bitmapW
            // 32-47        resource bitmapH

            long res = PaletteEngine.nativeGetRes();

            // Example: res 0x0000_0438_0780_0003 gives wallpaper count 3, width 0x780 = 1920 and
            // height 0x438 = 1080.
            if (mWallpaperSize == 0 && res != -1) {
                mWallpaperSize = (int) ((res) & INTEGER_WIDTH_MASK);
                mBitmapW = (int) ((res >> INTEGER_WIDTH) & INTEGER_WIDTH_MASK);
                mBitmapH = (int) ((res >> (2 * (INTEGER_WIDTH))) & INTEGER_WIDTH_MASK);
            }

            // A -1 result, or a count of 0, marks the load as failed and leaves the arrays
            // unallocated, so a later surface creation starts a new loader.
            if(res != -1 && mWallpaperSize != 0) {
                Log.i(TAG," loadImage success! wallpaper size " + mWallpaperSize + " w " + mBitmapW + " h " + mBitmapH);
            } else {
                isLoadSuccess = false;
                Log.e(TAG," loadImage failed!");
                return;
            }

            // Texture binding is queued before the arrays are allocated and isLoadSuccess is set.
            bindTexturesAsync();
            mBitmaps = new Bitmap[mWallpaperSize];
            mhardwareBuffers = new HardwareBuffer[mWallpaperSize];

            // Set last, so a surface created from here on starts no new loader.
            isLoadSuccess = true;
        }
    };

    private Runnable mBindTexturesRn = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "--- Java -- Runnable run: mBindTexturesRn !");

            if(IsEGLContextLost()) {
                Log.e(TAG, "egl context lose when mBindTexturesRn !------ ");

                if(mQueue != null && !mQueue.contains(mBindTexturesRn)) {
                    mQueue.add(mBindTexturesRn);
                }

                return;
            }
            PaletteEngine.nativeBindPaletteTextures();
        }
    };

    /**
     * Unlike the other GL runnables this one does not park itself when the context is lost; it
     * only logs and still makes the native release call.
     */
    private Runnable mReleaseImageRn = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "--- Java -- Runnable run: mReleaseImageRn !");

            if(IsEGLContextLost()) {
                Log.e(TAG, "egl context lose when release img, this may cause oom !");
            }

            nativeReleaseEGLImageTexture();

            // Clearing itself makes releaseResource skip queueing it again once it has run.
            mReleaseImageRn = null;
        }
    };

    /**
     * Main constructor for the PaletteEngine class.
     *
     * @param vfxWallPaperView the wallpaper view whose GL thread runs the engine
     */
    public PaletteEngine( VFXWallPaperView vfxWallPaperView) {
        init( vfxWallPaperView );
    }

    /**
     * eglGetCurrentContext answers for the calling thread only, so this reflects the context of
     * whichever thread runs the queued runnable.
     */
    private boolean IsEGLContextLost() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        if (EGL10.EGL_NO_CONTEXT.equals(egl.eglGetCurrentContext())) {
            return true;
        }

        return false;
    }

    private void init(VFXWallPaperView vfxWallPaperView) {
        Log.i(TAG,"-- PaletteEngine init:version: " + PALETTE_VERSION + " VFX SDK Version: "+ VFX_VERSION);

        mObj = this;
        // Hands this instance to native code so it can call the protected callback methods below.
        PaletteEngine.nativeSetObj(this);

        mVfxWallPaperView = vfxWallPaperView;
        mVfxWallPaperView.addListener(mVfxEngineListener);

        isLoadSuccess = false;
        // Created after the field initializers, but the runnables only read mQueue when they run,
        // by which time it is set.
        mQueue = new LinkedList<>();
    }

    private List<Runnable> mQueue;


    /**
     * ########## Public API ##########
     */

    /**
     * Generates a {@link Palette} asynchronously.
     */
    public void getWallPapersAsync(Bitmap backgroudBitmap) {
        Log.i(TAG,"---App Call: ----getWallPapersAsync -------- ");
        generateAsync(backgroudBitmap);
    }

    public void addEngineControlListener(PaletteEngineControl obj) {
        Log.i(TAG,"---App Call: ---- addEngineControlListener ------" );
        this.mPaletteEngineControl = obj;
    }

    public void removeEngineControlListener() {
        Log.i(TAG,"---App Call: ----removeEngineControlListener ------ ");
        this.mPaletteEngineControl = null;
    }

    /**
     * ########## JNI Interface ##########
     */
    private static native void nativeSetObj(PaletteEngine o);
    private static native int nativeSetBitmap(Bitmap bitmap);
    private static native long nativeGetRes();

    private native boolean nativeGetHardwareBuffer(HardwareBuffer[] hardwareBuffers);
    private native boolean nativeGetBitmapByLockPixel(Bitmap[] bitmaps);
    private native void nativeReleaseEGLImageTexture();

    private static native void nativeSetColor(String s);
    private static native boolean nativeLoadImage();
    private static native void nativeRunMosaicAni();
    private static native void nativeSwitchPalette(int bgid);
    private static native void nativeBindPaletteTextures();
    private static native void nativeCompose();

    /**
     * ########## Private helper methods ##########
     */
    private void generateAsync(Bitmap bitmap) {
        Log.i(TAG,"--- Java ---- generateAsync Colors start ---- ");
        // The result comes back through onGenerated, which sends the colors to native code and
        // queues compose.
        new Palette.Builder(bitmap).generate(this);
    }

    private void bindTexturesAsync() {
        Log.i(TAG, "--- Java ----bindTexturesAsync ----- ");

        if(mVfxWallPaperView != null)
            mVfxWallPaperView.queueEvent(mBindTexturesRn);
    }

    private void composeAsync() {
        Log.i(TAG,"--- Java ----composeAsync ----- ");

        if(mVfxWallPaperView != null)
            mVfxWallPaperView.queueEvent(mComposeRn);
    }

    private void setBitmapAsync(Bitmap backgroudBitmap) {
        Log.i(TAG, "--- Java ----setBitmapAsync ---- ");
        mBitmap = backgroudBitmap;

        if(mVfxWallPaperView != null)
            mVfxWallPaperView.queueEvent(mSetBitmapRn);
    }

    /**
     * A null swatch list stops the pipeline here: no colors are sent and no compose is queued.
     */
    private void generateColors( List<Palette.Swatch> swatches){
        if(swatches == null ) {
            Log.e(TAG, "--- Java ----generateColors failed: swatches is 0 !----- ");
            return;
        }

        // Example: swatches with populations 10 and 50 become the 50 swatch's RGB int, a pipe, the
        // 10 swatch's RGB int and a trailing pipe; an empty list gives "-1".
        mColorsStr = ColorsHelper.generateColors(swatches);

        PaletteEngine.nativeSetColor(mColorsStr);
        composeAsync();
    }

    @Override
    public void onGenerated(Palette palette) {
        Log.i(TAG, "--- Java ---- generateAsync Colors  end -------- ");

        generateColors(palette.getSwatches());
    }

    /**
     * callback, Called by the PE
     *
     */
    protected void onBitmapSetSuccess() {
        Log.d(TAG, "-- CallBack from native -- onBitmapSetSuccess ! ");

        if(mVfxWallPaperView != null)
            mVfxWallPaperView.queueEvent(mRunMosaicRn);
    }

    /**
     * call by CPP when the wallpapers are composed
     */
    protected void onBitmapComposedFinished() {
        Log.d(TAG, "-- CallBack from native -- onBitmapComposedFinished ! ");

        // After releaseResource the buffers may be closed and bitmaps recycled, so the callback
        // does nothing.
        if(mRelease) {
            return;
        }

        if (getAndConvertHardwareBitmap()) {
            // After a compose the palette id reads as 0, so a following switchPaletteAsync(0) is
            // skipped as a repeat.
            mId = 0;
            // Copied to a local so the new thread still has the listener even if
            // removeEngineControlListener runs meanwhile.
            final PaletteEngineControl control = mPaletteEngineControl;
            new Thread( new Runnable() {
                @Override
                public void run() {
                    if (control != null)
                        control.onBitmapComposedFinished(mBitmaps);
                }
            }).start();

        } else {
            Log.e(TAG, " -- CallBack from native ---- BitmapCompose error, will return null bitmaps ");
            // On this failure path the listener is called directly on the calling thread rather
            // than on a new thread.
            if (mPaletteEngineControl != null)
                mPaletteEngineControl.onBitmapComposedFinished(null);
        }

        Log.d(TAG, "-- CallBack from native -- onBitmapComposedFinished   end ! ");
    }

    /**
     * Asks native code to fill mhardwareBuffers, then wraps each buffer not yet wrapped as an sRGB
     * hardware bitmap; entries already set, null buffers and closed buffers are skipped. The
     * return value is the native call's result; a failed wrap is logged and stops the loop.
     */
    private boolean getAndConvertHardwareBitmap() {
        boolean mRes = nativeGetHardwareBuffer(mhardwareBuffers);
        int mCount = 0;

        if (mRes) {
            for (; mCount < mhardwareBuffers.length; mCount++) {
                if( mBitmaps[mCount] == null && mhardwareBuffers[mCount] != null && !mhardwareBuffers[mCount].isClosed()) {
                    mBitmaps[mCount] = Bitmap.wrapHardwareBuffer(mhardwareBuffers[mCount], ColorSpace.get(ColorSpace.Named.SRGB));
                } else {
                    continue;
                }

                if (mBitmaps[mCount] == null) {
                    Log.e(TAG, "-- Hardwarebuffer["+mCount+"] change to hardware bitmap failed---");
                    break;
                }
            }
        }

        return mRes;
    }

    /**
     * call by CPP
     */
    protected void onMosaicAnimationEnd() {
        Log.d(TAG, "-- CallBack from native -- onMosaicAnimationEnd ! ");

        // Listener calls are made on a new thread, with the listener captured first as in
        // onBitmapComposedFinished.
        final PaletteEngineControl control = mPaletteEngineControl;
        if(control != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    control.onMosaicAnimationEnd();
                }
            }).start();
        }
    }

    /**
     * call by CPP
     */
    protected void onWallPaperAnimationEnd() {
        Log.d(TAG, "-- CallBack from native -- onWallPaperAnimationEnd ! ");

        final PaletteEngineControl control = mPaletteEngineControl;
        if(control != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    control.onWallPaperAnimationEnd();
                }
            }).start();
        }
    }

    /**
     * ########## Class Public Methods ##########
     */
    /**
     * Switches the palette in native code
     *
     */
    public void switchPaletteAsync( int id  ) {
        Log.i(TAG,"---App Call: ----switchPaletteAsync -------- ");

        // A request is skipped when the id equals the current mId; for example, after compose mId
        // is 0, so switchPaletteAsync(2) queues a switch to 2 and a second call with 2 returns.
        if( ( mId == 0 && id == 0) || mId == id ) {
            Log.d(TAG, "switchPaletteAsync: same wallpaper, just return");
            return;
        }

        mId = id;

        if(mVfxWallPaperView != null)
            mVfxWallPaperView.queueEvent(mSwitchRn);
    }


    public void releaseResource() {
        Log.i(TAG,"---App Call:  ----releaseResource -------- " + mVfxWallPaperView);

        // Set first so a compose callback arriving during release ignores the arrays being freed
        // here.
        mRelease = true;

        if(mLoadThread != null) {
            Log.i(TAG,"                  releaseResource       mLoadThread.interrupt");
            // The loader checks its interrupt flag only between native load attempts, so it stops
            // after the current attempt returns.
            mLoadThread.interrupt();
        }

        // Queued at most once: the runnable nulls this field after it runs.
        if (mReleaseImageRn != null) {
            if(mVfxWallPaperView != null)
                mVfxWallPaperView.queueEvent(mReleaseImageRn);
        }

        int mCount = 0;

        // Bitmaps are recycled here on the calling thread, before the buffers they wrap are
        // closed, while the native EGL image release runs later on the view's event thread.
        if(mBitmaps != null) {
            for (Bitmap backgroundBitmap : mBitmaps) {
                if (backgroundBitmap != null) {
                    backgroundBitmap.recycle();
                    mCount++;
                }
            }
        }

        Log.d(TAG,"                  releaseResource " + mCount + " backgroundBitmap.recycle !");

        mCount = 0;

        if( mhardwareBuffers != null ) {
            for (HardwareBuffer buffer : mhardwareBuffers) {
                if (buffer != null) {
                    buffer.close();
                    mCount++;
                }
            }
        }

        Log.d(TAG,"                  releaseResource close " + mCount + " HardwareBuffer!");

        if(mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Sets the bitmap, the mosaic animation runs once it is set.
     */
    public void runMosaicAni(Bitmap mCurBitmap) {
        Log.i(TAG,"---App Call: ----runMosaicAni -------- ");
        setBitmapAsync( mCurBitmap );
    }

    /**
     * The interface of the Palette Engine instance
     */
    public interface PaletteEngineControl {
        /**
         * Receives the composed wallpaper bitmaps, or null if composing failed
         */
        void onBitmapComposedFinished(Bitmap[] bitmaps);

        /**
         * Called on a new thread after native code reports the mosaic animation has ended.
         */
        void onMosaicAnimationEnd();

        /**
         * Called on a new thread after native code reports the wallpaper animation has ended.
         */
        void onWallPaperAnimationEnd();
    }

    /**
     * The interface of VFX life cycle.
     */
    public interface VFXEngineListener {
        /**
         * Handled by dropping every runnable, the queue, the buffers and the view reference held
         * by the engine.
         */
        void onDetachedFromWindow();
        /**
         * Handled by queueing again the GL runnables parked while the EGL context was lost.
         */
        void onSurfaceChanged();
        /**
         * Handled by starting the wallpaper loader thread if no load has yet succeeded.
         */
        void onSurfaceCreated(int width, int height);
    }
}
