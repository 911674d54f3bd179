/*
 * Keeps one binding to an OCR service and turns its remote engines into blocking or callback-based
 * calls. connectToEngine binds with an explicit intent, and Connection.onServiceConnected
 * publishes itself and releases a one-permit semaphore that runAction waits on for up to three
 * seconds per attempt. runAction then creates each engine enabled in the allowedEngineTypes bit
 * mask, caches it on the Connection and hands all four to an EngineAction. Results of asynchronous
 * calls come back through the Connection's observer stubs as events posted with EventPoster.
 * Service death and shutdown clear the cached service and engines, so the next runAction binds
 * again; init must run first to supply a context.
 */
package com.oplus.ocrclient;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IClassifyObserver;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IDetObserver;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IOcrObserver;
import com.coloros.ocrservice.IOcrService;
import com.coloros.ocrservice.IPaddleEngine;
import com.coloros.ocrservice.IPaddleObserver;
import com.oplus.aiunit.vision.CompatSupport;
import com.oplus.aiunit.vision.EventPoster;
import com.oplus.wallpapers.rely.utils.LogUtils;
import com.oplus.ocrservice.ClassifyLabel;
import com.oplus.ocrservice.DetResult;
import com.oplus.ocrservice.OcrResult;
import com.oplus.ocrservice.PaddleResult;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class OcrClient {
    /**
     * Bit flags for allowedEngineTypes, tested with & in runAction; combine them with |, for
     * example ENGINE_OCR | ENGINGE_DET is 9 and enables only those two engines.
     */
    public static final int ENGINE_CLASSIFY = 2;  // binary 00010
    public static final int ENGINE_OCR = 1;  // binary 00001
    public static final int ENGINE_PADDLE = 4;  // binary 00100
    public static final int ENGINGE_DET = 8;  // binary 01000
    private static final String TAG = "OcrClient";
    /**
     * Set by init to the application context; no binding can be made while it is null.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Context mContext;

    /**
     * Guards connection, pendingConnection and every release of mSemaphore, so the permit count
     * and the published connection change together.
     */
    public final Object connectionLock = new Object();
    /**
     * Non-null only between onServiceConnected and the next clearEngines on that object; volatile
     * so runAction can read it outside the lock.
     */
    public volatile Connection connection;
    /**
     * Binding issued but not yet connected; guarded by connectionLock.
     */
    private Connection pendingConnection;
    /**
     * Names passed to the service's generate methods when an engine is first created on a
     * connection.
     */
    public String ocrEngineName = "youtu", classifyEngineName = "shangtang", paddleEngineName = "baidu";
    public final String detEngineName = "self-dependent";
    /**
     * -1 has every bit set, so by default all four engines are created before any action runs.
     */
    public int allowedEngineTypes = -1;
    /**
     * One permit used as a wait signal for the binding, not as a mutex: runAction takes it, and a
     * connect, death or shutdown hands it back.
     */
    public final Semaphore mSemaphore = new Semaphore(1);
    /**
     * Runs when the service process dies: it frees a waiting runAction, unlinks itself and clears
     * the connection, so the next connectToEngine binds anew.
     */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            try {
                LogUtils.warn(OcrClient.TAG, "before availablePermits: " + mSemaphore.availablePermits());
                synchronized (connectionLock) {
                    // Released under the lock like every other release, which keeps the permit
                    // count at one at most.
                    releaseSemaphore();
                }
                LogUtils.warn(OcrClient.TAG, "after availablePermits: " + mSemaphore.availablePermits());

                // Read once into a local because clearEngines can null the field from another
                // thread.
                final Connection conn = connection;
                if (conn != null) {
                    final IOcrService service = conn.service;
                    if (service != null) {
                        LogUtils.warn(TAG, "unlinkToDeath");
                        service.asBinder().unlinkToDeath(deathRecipient, 0);
                    }
                    // clearEngines also resets connection to null when it still points at this
                    // object.
                    conn.clearEngines();
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e.getMessage());
            }
        }
    };
    public ResultListener resultListener;

    /**
     * Language codes passed as ocrLanguage through ocr to the engine.
     */
    public static final int OCR_ZH_VALUE = 0;
    public static final int OCR_EN_VALUE = 1;
    public static final int OCR_JA_VALUE = 2;
    public static final int OCR_KO_VALUE = 3;
    public static final int OCR_IT_VALUE = 4;
    public static final int OCR_FR_VALUE = 5;
    public static final int OCR_ES_VALUE = 6;
    public static final int OCR_DE_VALUE = 7;
    public static final int OCR_VI_VALUE = 8;
    public static final int OCR_HI_VALUE = 9;
    public static final int OCR_AUTO_VALUE = 10;
    public static final int OCR_ZH_BIG_VALUE = 11;
    public static final int OCR_UN_KNOW_VALUE = 12;
    public static final int OCR_IN_VALUE = 13;
    public static final int OCR_VIETNAMESE_VALUE = 14;//越南语

    public OcrClient() {
    }

    /**
     * 获取对象单例模式
     */
    public static OcrClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns 1 when already connected, 0 when a binding is pending or was just requested, and -1
     * when no context or explicit intent is available. A 0 also comes back if bindService refuses,
     * in which case nothing is remembered and the next call tries again.
     */
    public final int connectToEngine() {
        synchronized (connectionLock) {
            if (connection != null) {
                LogUtils.debug(TAG, "connectToEngine has connected, return");
                return 1;
            }
            if (pendingConnection != null) {
                LogUtils.debug(TAG, "connectToEngine is connecting, return");
                return 0;
            }

            final Context context = mContext;
            if (context == null) {
                LogUtils.error(TAG, "mContext is null, return");
                return -1;
            }

            final Intent explicitIntent = CompatSupport.createExplicitIntent(context);
            if (explicitIntent == null) {
                LogUtils.debug(TAG, "explicitIntent is null");
                return -1;
            }

            final Connection c = new Connection();
            // The pending binding is remembered so a second call before onServiceConnected does
            // not bind again.
            if (mContext.bindService(explicitIntent, c, 513)) {
                pendingConnection = c;
            }
            return 0;
        }
    }

    /**
     * Waits for the binding, creates missing allowed engines and runs the action. It returns
     * defaultWhenFail when not connected, when an allowed engine cannot be created, or on
     * RemoteException; that Boolean is returned as the Object result, so callers cast it to the
     * action's type.
     */
    public final Object runAction(final EngineAction action, final Boolean defaultWhenFail, final String actionName) {
        LogUtils.debug(TAG, "runAction()");
        LogUtils.debug(TAG, "connectToEngineSync connecting...");
        try {
            // The first tryAcquire takes the idle permit, or waits up to three seconds for one;
            // its result is only logged, and a timeout does not stop the action.
            LogUtils.debug(TAG, "connectToEngineSync start acquire " + mSemaphore.tryAcquire(3, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            LogUtils.error(TAG, "connectToEngineSync mSemaphore.tryAcquire() exception: ", e);
        }
        // While the binding is pending, a second tryAcquire blocks up to three more seconds until
        // onServiceConnected, binderDied or shutdown releases the permit. Example: the first call
        // right after init takes the permit, connectToEngine returns 0, and the thread waits here
        // until the service connects.
        if (connectToEngine() == 0) {
            try {
                LogUtils.debug(TAG, "connectToEngineSync end acquire " + mSemaphore.tryAcquire(3, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                LogUtils.error(TAG, "runAction(), mSemaphore.tryAcquire() exception: ", e);
            }
        }

        synchronized (connectionLock) {
            // Gives the permit back so the next caller's first tryAcquire succeeds at once;
            // releaseSemaphore adds one only when none is free.
            releaseSemaphore();
        }

        // make sure we are still connected
        final Connection conn = connection;
        // A timed-out wait or a dead service leaves connection null, so the action never runs.
        if (conn == null) {
            LogUtils.warn(TAG, actionName + " failed: not bind to OCR engine");
            return defaultWhenFail;
        }

        LogUtils.debug(TAG, "exe mServiceConnection.runAction()");
        try {
            final IOcrService service = conn.service;
            if (service == null) {
                LogUtils.warn(TAG, actionName + " failed: not connected to OCR service");
            } else {
                // Each allowed engine is created once per connection and then reused; a null from
                // the service ends the call with defaultWhenFail before the action runs. Engines
                // whose bit is off are passed on as whatever is cached, usually null.
                if ((conn.outer().allowedEngineTypes & ENGINE_OCR) != 0) {
                    if (conn.ocrEngine == null) {
                        conn.ocrEngine = service.generateOcrEngine(conn.outer().ocrEngineName);
                    }
                    if (conn.ocrEngine == null) {
                        LogUtils.warn(TAG, actionName + " failed: not generate to OCR engine:" + conn.outer().ocrEngineName);
                        return defaultWhenFail;
                    }
                }

                if ((conn.outer().allowedEngineTypes & ENGINE_CLASSIFY) != 0) {
                    if (conn.classifyEngine == null) {
                        conn.classifyEngine = service.generateClassifyEngine(conn.outer().classifyEngineName);
                    }
                    if (conn.classifyEngine == null) {
                        LogUtils.warn(TAG, actionName + " failed: not generate to Classify engine:" + conn.outer().classifyEngineName);
                        return defaultWhenFail;
                    }
                }

                if ((conn.outer().allowedEngineTypes & ENGINE_PADDLE) != 0) {
                    if (conn.paddleEngine == null) {
                        conn.paddleEngine = service.generatePaddleEngine(conn.outer().paddleEngineName);
                    }
                    if (conn.paddleEngine == null) {
                        LogUtils.warn(TAG, actionName + " failed: not generate to Paddle engine:" + conn.outer().paddleEngineName);
                        return defaultWhenFail;
                    }
                }

                if ((conn.outer().allowedEngineTypes & ENGINGE_DET) != 0) {
                    if (conn.detEngine == null) {
                        conn.detEngine = service.generateDetEnginge(conn.outer().detEngineName);
                    }
                    if (conn.detEngine == null) {
                        LogUtils.warn(TAG, actionName + " failed: not generate to det engine:" + conn.outer().detEngineName);
                        return defaultWhenFail;
                    }
                }

                // The action receives all four references and must null-check the one it uses.
                return action.execute(conn.ocrEngine, conn.classifyEngine, conn.paddleEngine, conn.detEngine);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, actionName + " failed", e);
        }
        // Reached when the service reference is null or a remote call, the action's included,
        // threw.
        return defaultWhenFail;
    }

    public final void releaseSemaphore() {
        // Releases only when no permit is free, so repeated releases from connect, death, shutdown
        // and runAction never raise the count above one or let two waiters through.
        if (mSemaphore.availablePermits() <= 0) {
            mSemaphore.release();
            LogUtils.warn(TAG, "releaseSemaphore, current thread: " + Thread.currentThread().getId());
        }
    }

    public ClassifyLabel[] classifyBlocking(final Bitmap classifyBitmap) {
        // A failed or unconnected call yields null instead of labels.
        return (ClassifyLabel[]) runAction(new ClassifyAction(classifyBitmap), null, "classifyBlocking");
    }

    /**
     * Synchronized on this object rather than connectionLock, pairing only with
     * setAllowedEngineTypes; runAction reads the field without either lock.
     */
    public synchronized int getAllowedEngineTypes() {
        return allowedEngineTypes;
    }

    public void init(Context context) {
        // The application context is stored so the static field holds no activity; binding starts
        // here so the first runAction may find the service ready.
        mContext = context.getApplicationContext();
        LogUtils.debug(TAG, "init(), exe connectToEngine()");
        connectToEngine();
    }


    public boolean ocr(Bitmap ocrBitmap, int ocrLanguage, boolean flag) {
        // Passes flag twice, so the request goes to ocrWithPriority when flag is true and to plain
        // ocr otherwise.
        return ocrInternal(ocrBitmap, ocrLanguage, flag, flag);
    }


    public boolean ocrInternal(final Bitmap bitmap, final int language, final boolean flag, final boolean withPriority) {
        // Returns true once the request is handed to the engine; the recognition result arrives
        // later through conn.ocrObserver, which posts an OcrResultEvent or OcrErrorEvent.
        return (boolean) runAction(new EngineAction() {
            @Override
            public Boolean execute(IOcrEngine ocrEngine,  IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException {
                // A null or recycled bitmap cannot be sent, so it is refused before any remote
                // call.
                if (bitmap == null || bitmap.isRecycled()) {
                    LogUtils.warn(TAG, "ocrBitmap is null or recycle!");
                    return false;
                }

                // Re-read here because the observer belongs to the current connection, which may
                // have been cleared after runAction's check.
                final Connection conn = connection;
                if (conn == null) {
                    LogUtils.warn(TAG, "ocr connection is null!");
                    return false;
                }
                if (ocrEngine != null) {
                    if (flag || withPriority) {
                        ocrEngine.ocrWithPriority(bitmap, language, flag, conn.ocrObserver);
                    } else {
                        ocrEngine.ocr(bitmap, language, flag, conn.ocrObserver);
                    }
                } else {
                    LogUtils.warn(TAG, "ocr ocrEngine is null!");
                    return false;
                }
                return true;
            }
        }, false, "ocr");
    }

    public PaddleResult predictPaddleBlocking(Bitmap paddleBitmap) {
        return (PaddleResult) runAction(new PaddleAction(paddleBitmap), null, "predictBlocking");
    }

    public DetResult predictDetBlocking(Bitmap paddleBitmap) {
        return (DetResult) runAction(new DetectAction(paddleBitmap), null, "predictBlocking");
    }

    /**
     * Takes effect on the next runAction; engines already cached on the connection stay until it
     * is cleared.
     */
    public synchronized void setAllowedEngineTypes(int engineTypes) {
        LogUtils.debug(TAG, "setAllowedEngineTypes flags:" + engineTypes);
        allowedEngineTypes = engineTypes;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Unbinds and clears state under the lock, then releases the permit so a blocked runAction
     * can fall through.
     */
    public void shutdown() {
        synchronized (connectionLock) {
            LogUtils.debug(TAG, "shutdown");
            if (connection != null) {
                // Connection.disconnect ends in clearEngines, which also resets connection to
                // null.
                Connection.disconnect(connection);
            }
            if (pendingConnection != null) {
                Connection.disconnect(pendingConnection);
                pendingConnection = null;
            }
            // Wakes a runAction still waiting in its second tryAcquire; it then finds no
            // connection and returns its default.
            releaseSemaphore();
        }
    }
    /**
     * Work that runAction runs against whatever engines are ready; a thrown RemoteException turns
     * into the caller's default result.
     */
    public interface EngineAction {
        Object execute(
                IOcrEngine ocrEngine,
                IClassifyEngine classifyEngine,
                IPaddleEngine paddleEngine,
                IDetEngine detEngine
        ) throws RemoteException;
    }

    /**
     * Serves as the ServiceConnection for one binding and holds the service and engines created
     * through it, which clearEngines drops together.
     */
    public final class Connection implements ServiceConnection {
        public IClassifyEngine classifyEngine;
        public IOcrEngine ocrEngine;
        public IPaddleEngine paddleEngine;
        public IDetEngine detEngine;

        public volatile IOcrService service;

        /**
         * Observer stubs handed to the service; each result or error is posted as an event that
         * carries this OcrClient.
         */
        public final IOcrObserver.Stub ocrObserver = new IOcrObserver.Stub() {
            @Override
            public void onResult(OcrResult result) {
                EventPoster.post(new OcrResultEvent(OcrClient.this, result));
            }

            @Override
            public void onError(int code, String message) {
                EventPoster.post(new OcrErrorEvent(OcrClient.this, code, message));
            }
        };


        public final IClassifyObserver.Stub classifyObserver = new IClassifyObserver.Stub() {
            @Override
            public void onResult(ClassifyLabel[] labels) {
                EventPoster.post(new ClassifyResultEvent(OcrClient.this, labels));
            }

            @Override
            public void onError(int code, String s) {
                EventPoster.post(new ClassifyErrorEvent(OcrClient.this, code, s));
            }
        };

        public final IPaddleObserver.Stub paddleObserver = new IPaddleObserver.Stub() {

            @Override
            public void onResult(PaddleResult result) {
                EventPoster.post(new PaddleResultEvent(OcrClient.this, result));
            }
        };

        public final IDetObserver.Stub detObserver = new IDetObserver.Stub() {

            @Override
            public void onResult(DetResult result) {
                EventPoster.post(new DetResultEvent(OcrClient.this, result));
            }
        };

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder pipe) {
            LogUtils.info(TAG, "Connect Service Successful! Connected to " + name);

            synchronized (connectionLock) {
                // asInterface yields a Proxy for a binder from another process.
                service = IOcrService.Stub.asInterface(pipe);
                // Published under connectionLock before the permit is released, so a woken
                // runAction sees the new connection.
                connection = this;
                if (pendingConnection == this) {
                    pendingConnection = null;
                }
                releaseSemaphore();

                try {
                    // Registered under the lock after publishing; a failure is only logged, and
                    // the connection then gets no death notice.
                    service.asBinder().linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    LogUtils.warn(TAG, "linkToDeath exception: " + e.getMessage());
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // Only the service and engines are cleared while the binding stays, so the system can
            // call onServiceConnected on this same object again when the service returns.
            LogUtils.debug(TAG, "Asked to disconnect from " + name);
            // clear engines and service
            clearEngines();
        }

        private OcrClient outer() {
            return OcrClient.this;
        }

        /**
         * Unlinks the death recipient, unbinds and clears the engines; unlink failures are only
         * logged, so unbinding still takes place.
         */
        public static void disconnect(final Connection conn) {
            try {
                final IOcrService service = conn.service;
                if (service != null) {
                    service.asBinder().unlinkToDeath(conn.outer().deathRecipient, 0);
                }
            } catch (Exception e) {
                LogUtils.warn(TAG, "disconnect, unlinkToDeath: " + e.getMessage());
            }

            if (mContext != null) {
                mContext.unbindService(conn);
            }

            conn.clearEngines();
        }

        /**
         * Takes connectionLock, which callers already holding it, such as shutdown, re-enter
         * because Java monitors are reentrant. connection is nulled only when it still names this
         * object, so clearing an old connection cannot drop a newer one.
         */
        public final void clearEngines() {
            synchronized (connectionLock) {
                service = null;
                ocrEngine = null;
                classifyEngine = null;
                paddleEngine = null;
                detEngine = null;

                if (connection == this) {
                    connection = null;
                }
            }
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, creating the shared OcrClient
     * lazily and only once.
     */
    public static abstract class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final OcrClient INSTANCE = new OcrClient();
    }

    public interface ResultListener {
        void onResult(OcrResult ocrResult);

        void onError(int errorCode, String errMsg);
    }
}
