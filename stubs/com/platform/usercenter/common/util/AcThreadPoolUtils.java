// Stand-in for the account SDK's thread pools: a single scheduler thread, a callback (main) thread and shared io/worker pools.
package com.platform.usercenter.common.util;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AcThreadPoolUtils {
    private static final ExecutorService SCHEDULER = Executors.newSingleThreadExecutor();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AcThreadPoolUtils() {
    }

    public static void runOnSchedulerThread(Runnable runnable) {
        SCHEDULER.execute(runnable);
    }

    public static void runOnSchedulerCallBackThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        WORKERS.execute(runnable);
    }

    public static void runOnIoThread(Runnable runnable) {
        WORKERS.execute(runnable);
    }
}
