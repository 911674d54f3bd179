/*
 * Keeps one shared manager that finds the launcher's icon-and-text preview images for the
 * wallpaper preview page and draws them over a preview ImageView and an optional shape view. Each
 * preview view carries a PreviewTag as its view tag, holding the ordered preview states, the
 * current index, launcher image info for each state, a pending selection and a weak
 * StatusCallback. A load call is throttled to once every 3 seconds, then binds cached info or
 * redraws the current state, and then starts BitmapLoadAsyncTask, whose result reaches the
 * callback's applyBitmapInfo. The image info comes either from fixed product files picked by
 * screen size and language on multi-display devices, or from a call to the launcher's content
 * provider whose image sizes are checked against the display. Provider calls that set the launcher
 * state or revoke URI access run on one shared background HandlerThread.
 */
package com.oplus.wallpapers.core.data.utils;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.OplusBaseConfiguration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oplus.util.OplusTypeCastingHelper;
import com.oplus.wallpaper.sdk.ImageProcess;
import com.oplus.wallpapers.core.data.R;
import com.oplus.wallpapers.rely.utils.AppFeatureUtil;
import com.oplus.wallpapers.rely.utils.BitmapUtils2;
import com.oplus.wallpapers.rely.utils.DeviceUtils;
import com.oplus.wallpapers.rely.utils.DeviceStateUtil;
import com.oplus.wallpapers.rely.utils.GlideUtils;
import com.oplus.wallpapers.rely.utils.LogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

public class PreviewBitmapManager {
    /**
     * Method name passed to ContentProviderClient.call on the launcher file provider by
     * queryLauncherBitmapData.
     */
    public static final String METHOD_GET_LAUNCHER_BITMAP_INFO = "method_getLauncherBitmapInfo";
    public static final String METHOD_GET_LAUNCHER_BITMAP_INFO_REVERSE =
            "method_getLauncherBitmapInfo_reverse";
    /**
     * Default threshold for isWallpaperBright; the test is averageValue >= threshold, so a
     * brightness of exactly 196 counts as bright.
     */
    public static final int BRIGHT_WALLPAPER_BRIGHTNESS = 196;

    /**
     * URI or path strings for one launcher preview. The large pair feeds the main preview view and
     * the small pair feeds the shape view in loadStateBitmaps, with the black variant chosen when
     * the callback asks for reverted colour. The white and black image URIs are the raw values the
     * launcher provider returned.
     */
    public static class LauncherBitmapInfo {
        private String packageName;
        private String smallWhiteUri;
        private String smallBlackUri;
        private String largeWhiteUri;
        private String largeBlackUri;
        private String whiteImageUri;
        private String blackImageUri;
        private boolean enabled;

        void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getLargeWhiteUri() {
            return largeWhiteUri;
        }

        public void setLargeWhiteUri(String largeWhiteUri) {
            this.largeWhiteUri = largeWhiteUri;
        }

        public String getLargeBlackUri() {
            return largeBlackUri;
        }

        public void setLargeBlackUri(String largeBlackUri) {
            this.largeBlackUri = largeBlackUri;
        }

        public String getSmallWhiteUri() {
            return smallWhiteUri;
        }

        public void setSmallWhiteUri(String smallWhiteUri) {
            this.smallWhiteUri = smallWhiteUri;
        }

        public String getSmallBlackUri() {
            return smallBlackUri;
        }

        public void setSmallBlackUri(String smallBlackUri) {
            this.smallBlackUri = smallBlackUri;
        }

        public void setWhiteImageUri(String whiteImageUri) {
            this.whiteImageUri = whiteImageUri;
        }

        public void setBlackImageUri(String blackImageUri) {
            this.blackImageUri = blackImageUri;
        }

        /** Launcher preview drawn for a bright wallpaper: the dark (black) icon and text image. */
        public String getBrightWallpaperPreview() {
            return blackImageUri;
        }

        /** Launcher preview drawn for a dark wallpaper: the light (white) icon and text image. */
        public String getDarkWallpaperPreview() {
            return whiteImageUri;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Per-view preview state kept as the ImageView's tag. stateIndex is public and is written
     * directly by the manager; reads wrap it through getStateAt, so it may run past the list size
     * without failing.
     */
    public static class PreviewTag {
        private final ArrayList<State> states = new ArrayList<>();
        private final EnumMap<State, LauncherBitmapInfo> bitmapInfos =
                new EnumMap<>(State.class);
        public WeakReference<StatusCallback> callbackRef;
        /**
         * Gate for refreshPreviewBitmap and changePreviewBitmap: they do nothing while this is
         * false, and clearBitmaps sets it to false.
         */
        public boolean watching = false;
        public int stateIndex = 0;
        /**
         * A selection made before any order exists; setStateOrder applies and clears it once a
         * non-empty order arrives.
         */
        private State pendingState = null;

        /**
         * Keeps the same state selected across a new order by moving the index to where that state
         * now sits. Example: order [DEFAULT, LOCK_SCREEN, HOME_SCREEN] at index 2 (HOME_SCREEN),
         * new order [DEFAULT, HOME_SCREEN] gives index 1; a state missing from the new order
         * resets the index to 0. The pending state is applied only after the list is replaced,
         * because selectState looks it up in the new list.
         */
        public void setStateOrder(List<State> order) {
            if (!states.isEmpty()) {
                State oldState = getStateAt(stateIndex);
                if (order.contains(oldState)) {
                    this.stateIndex = order.indexOf(oldState);
                } else {
                    LogUtils.w(TAG, "setOrder, new order don't contains current state: " +
                            oldState + ", reset to first state");
                    this.stateIndex = 0;
                }
            }

            states.clear();
            states.addAll(order);

            if (pendingState != null && hasStates()) {
                selectState(pendingState);
                pendingState = null;
            }
        }

        public int indexOfState(State state) {
            return states.indexOf(state);
        }

        /**
         * With an order set, a state not in it is ignored and the index stays put; without an
         * order the state is remembered, and a later call replaces an earlier one.
         */
        public void selectState(State state) {
            if (hasStates()) {
                int index = states.indexOf(state);
                if (index != -1) {
                    stateIndex = index;
                }
            } else {
                // No order yet, apply once an order is set
                pendingState = state;
            }
        }

        public boolean hasStates() {
            return !states.isEmpty();
        }

        /**
         * Returns null when no order is set; otherwise wraps by the state count, e.g. index 5 with
         * 3 states gives the state at position 2.
         */
        public State getStateAt(int index) {
            if (!hasStates()) {
                return null;
            }
            return states.get(index % states.size());
        }

        public int getStateCount() {
            return states.size();
        }

        public boolean isWatching() {
            return watching;
        }

        public boolean isNotWatching() {
            return !watching;
        }

        public void setWatching(boolean watching) {
            this.watching = watching;
        }

        public LauncherBitmapInfo getBitmapInfo(State state) {
            return bitmapInfos.get(state);
        }

        /**
         * A null info removes the entry, so getBitmapInfo then returns null for that state.
         */
        public void setBitmapInfo(State state, LauncherBitmapInfo info) {
            if (info == null) {
                bitmapInfos.remove(state);
            } else {
                bitmapInfos.put(state, info);
            }
        }

        /**
         * Returns a copy of the stored infos and empties the map, so the caller owns the returned
         * list.
         */
        public List<LauncherBitmapInfo> takeAllBitmapInfos() {
            List<LauncherBitmapInfo> infos = new ArrayList<>(bitmapInfos.values());
            bitmapInfos.clear();
            return infos;
        }
    }

    /**
     * DEFAULT is the state that never loads launcher images in loadStateBitmaps; the preview keeps
     * whatever it already shows.
     */
    public enum State {
        DEFAULT,
        LOCK_SCREEN,
        HOME_SCREEN
    }

    private static final String TAG = "PreviewBitmapManager";

    /**
     * Shared worker thread for handler; it is started in the static block before loaderLooper is
     * read, because static initializers run in source order and getLooper needs a started thread.
     */
    private static final HandlerThread loaderThread =
            new HandlerThread("previewbitmap-loader");
    static {
        loaderThread.start();
    }

    private static final Looper loaderLooper = loaderThread.getLooper();

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PreviewBitmapManager instance = null;

    /**
     * Runs the delayed load, the launcher normal-state call and the permission revoke on the
     * loader thread; resetLoadState drops any of these not yet run.
     */
    private final Handler handler = new Handler(loaderLooper);
    /**
     * Time in milliseconds of the last accepted load; 0 lets the next loadLauncherBitmap through
     * at once.
     */
    private long lastLoadTime = 0;
    /**
     * Weak link to the preview view from the last loadLauncherBitmap; loadBitmapTask reads that
     * view's PreviewTag to know where to deliver results.
     */
    private WeakReference<ImageView> previewViewRef;
    /**
     * Info bound once by bindPendingBitmap when binding is forced; it is cleared after binding and
     * by release.
     */
    private LauncherBitmapInfo pendingBitmapInfo;
    /**
     * Set from the launcher provider's reply; while false isWallpaperBrightThan reports not bright
     * without measuring.
     */
    private boolean themeTextColorDefault = true;
    /**
     * True from the task's onPreExecute until its result is delivered or it is cancelled; while
     * true loadBitmapTask starts no second task.
     */
    private boolean bitmapTaskLoading = false;
    /**
     * The white and black image URIs from the last provider reply, joined with a comma, sent back
     * when revoking access.
     */
    private String grantedUris;

    private PreviewBitmapManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the second
     * null check stops two threads from both building one.
     */
    public static PreviewBitmapManager getInstance() {
        if (instance == null) {
            synchronized (PreviewBitmapManager.class) {
                if (instance == null) {
                    instance = new PreviewBitmapManager();
                }
            }
        }
        return instance;
    }

    /**
     * Implemented by the preview page. onStateChanged gets the shown state and whether it differs
     * from the previous one; applyBitmapInfo may receive null when loading gave nothing;
     * isRevertColor selects the black image variants.
     */
    public interface StatusCallback {
        void onStateChanged(State state, boolean isChanged);
        void applyBitmapInfo(LauncherBitmapInfo itemInfo);

        boolean isRevertColor();
    }

    /**
     * A null callback counts as no reverted colour, so the white variants are used.
     */
    public static boolean isRevertColorNeeded(StatusCallback callback) {
        boolean needShowRevert;
        if (callback != null) {
            needShowRevert = callback.isRevertColor();
            LogUtils.d(TAG, "isCurrentWallPaperNeedShowRevertColor, needShowRevert, " +
                    "isRevertColor = " + needShowRevert);
        } else {
            needShowRevert = false;
            LogUtils.d(TAG, "isCurrentWallPaperNeedShowRevertColor, null status callback, " +
                    "return false");
        }
        return needShowRevert;
    }

    /**
     * Order starts with DEFAULT and ends with HOME_SCREEN; LOCK_SCREEN sits between them only when
     * the preview_lock_clock resource is true, e.g. false gives [DEFAULT, HOME_SCREEN].
     */
    public static List<State> getPreviewStates(Context context) {
        List<State> states = new ArrayList<>();
        states.add(State.DEFAULT);
        if (context.getResources().getBoolean(R.bool.preview_lock_clock)) {
            states.add(State.LOCK_SCREEN);
        }
        states.add(State.HOME_SCREEN);
        return states;
    }

    /**
     * Loads launcher image info off the main thread and hands it to the tag's callback, toggling
     * the manager's loading flag around the run. The protected hooks let a subclass change how
     * info is loaded or delivered without overriding the AsyncTask callbacks.
     */
    public static class BitmapLoadAsyncTask extends AsyncTask<Void, Void,
            LauncherBitmapInfo> {

        private final PreviewTag tag;

        private final Context context;

        public BitmapLoadAsyncTask(Context context, PreviewTag tag) {
            // Keeps the application context so the task holds no Activity while it runs.
            this.context = context.getApplicationContext();
            this.tag = tag;
        }

        @Override
        protected LauncherBitmapInfo doInBackground(Void... voids) {
            return loadBitmapInfo(voids);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before doInBackground starts, so a loadBitmapTask call during the run returns
            // early instead of starting another task.
            PreviewBitmapManager.getInstance().setBitmapTaskLoading(true);
        }

        @Override
        protected void onPostExecute(LauncherBitmapInfo info) {
            deliverResult(info);
        }

        @Override
        protected void onCancelled() {
            // The handleCancelled path also lands here, because AsyncTask's onCancelled(result)
            // calls this no-arg form; either way the loading flag is cleared.
            super.onCancelled();
            LogUtils.d(TAG, "BitmapLoadAsyncTask , onCancelled.");
            PreviewBitmapManager.getInstance().setBitmapTaskLoading(false);
        }

        @Override
        protected void onCancelled(LauncherBitmapInfo bitmapInfo) {
            handleCancelled(bitmapInfo);
        }

        protected LauncherBitmapInfo loadBitmapInfo(Void... voids) {
            // Passes null for isLarge, so on multi-display devices the small-screen files fill the
            // large slots (see applyLauncherPreviewPaths).
            return PreviewBitmapManager.getInstance().loadLauncherBitmapInfo(context, null);
        }

        /**
         * Delivers only when the tag and its weakly held callback are still alive, and may deliver
         * null when the provider refused or the size check failed. The loading flag is cleared in
         * every case so later loads can start.
         */
        protected void deliverResult(LauncherBitmapInfo bitmapInfo) {
            super.onPostExecute(bitmapInfo);
            if (tag != null && tag.callbackRef != null && tag.callbackRef.get() != null) {
                tag.callbackRef.get().applyBitmapInfo(bitmapInfo);
            }
            PreviewBitmapManager.getInstance().setBitmapTaskLoading(false);
        }

        protected void handleCancelled(LauncherBitmapInfo bitmapInfo) {
            super.onCancelled(bitmapInfo);
            LogUtils.d(TAG, "BitmapLoadAsyncTask , onCancelled - bitmapItemInfos.");
            PreviewBitmapManager.getInstance().setBitmapTaskLoading(false);
        }
    }

    /**
     * Target of the delayed post in loadLauncherBitmap, so it runs on the loader thread before
     * forwarding to loadBitmapTask.
     */
    private void scheduleLoadBitmapTask(Context context) {
        loadBitmapTask(context);
    }

    /**
     * Starts at most one task at a time and needs a live preview view, since the task reports
     * through that view's PreviewTag.
     */
    private void loadBitmapTask(Context context) {
        if (bitmapTaskLoading) {
            LogUtils.d(TAG, "loadBitmapTask, mBitmapTaskIsLoading.");
            return;
        }
        if (previewViewRef != null && previewViewRef.get() != null) {
            final PreviewTag tag = (PreviewTag) previewViewRef.get().getTag();
            new BitmapLoadAsyncTask(context.getApplicationContext(), tag)
                    .execute();
        } else {
            LogUtils.w(TAG, "loadBitmapTask, mPreView = null.");
        }
    }

    /**
     * Main load sequence: throttle, remember the view, make sure it has a PreviewTag, attach the
     * callback, restore any saved state, then try the cached info. If nothing was bound, a
     * watching tag redraws its current state and a non-watching one just tells the callback the
     * restored state or DEFAULT, unchanged. The async load is then started now or after loadDelay
     * milliseconds.
     */
    private void loadLauncherBitmap(Context context, ImageView imageView,
                                    ImageView shapeImageView, int loadDelay,
                                    StatusCallback callback, boolean forceBindCache,
                                    Bundle savedState) {
        if (context == null) {
            LogUtils.e(TAG, "loadLauncherBitmap, context is null.");
            return;
        }
        // isReloadable stamps lastLoadTime only when it passes, so rejected calls do not push the
        // 3-second window forward.
        if (!isReloadable()) {
            LogUtils.w(TAG, "loadLauncherBitmap, reloadable false.");
            return;
        }
        setPreviewView(imageView);
        if (previewViewRef != null && previewViewRef.get() != null) {
            initImageViewTag(previewViewRef.get());
            PreviewTag tag = (PreviewTag) previewViewRef.get().getTag();
            // Replaces any earlier callback; the weak reference keeps the view tag from holding
            // the page alive.
            tag.callbackRef = new WeakReference<>(callback);
            State restoredState = null;
            if (savedState != null) {
                // The saved state is selected before binding, so both the redraw path and the
                // callback path use it; with no order yet it stays pending in the tag.
                restoredState = restoreState(savedState);
                if (restoredState != null) {
                    tag.selectState(restoredState);
                }
            }

            if (!bindPendingBitmap(forceBindCache)) {
                if (tag.isWatching()) {
                    LogUtils.d(TAG, "Can't bind cache launcher bitmap, refresh " +
                            "with current state");
                    // The same index is passed as new and old, so images are reloaded while
                    // onStateChanged reports isChanged false.
                    int currIndex = tag.stateIndex;
                    tag.stateIndex = changePreviewBitmapToIndex(imageView, shapeImageView,
                            currIndex, currIndex);
                } else {
                    State state = restoredState != null ? restoredState : State.DEFAULT;
                    LogUtils.d(TAG, "Can't bind cache launcher bitmap, set state " +
                            state);
                    callback.onStateChanged(state, false);
                }
            }
        } else {
            LogUtils.e(TAG, "changePreviewBitmap, imageView = " +
                    previewViewRef);
        }
        // loadDelay is 0 from loadPreviewBitmapWithState and 2000 from loadPreviewBitmapDelayed.
        if (loadDelay > 0) {
            handler.postDelayed(() -> scheduleLoadBitmapTask(context), loadDelay);
        } else {
            loadBitmapTask(context);
        }
    }

    public void loadPreviewBitmap(Context context, ImageView imageView,
                                  ImageView shapeImageView, StatusCallback callback,
                                  boolean forceBindCache) {
        loadPreviewBitmapWithState(context, imageView, shapeImageView, callback,
                forceBindCache, null);
    }

    public void loadPreviewBitmapWithState(Context context, ImageView imageView,
                                           ImageView shapeImageView, StatusCallback callback,
                                           boolean forceBindCache, Bundle savedState) {
        loadLauncherBitmap(context, imageView, shapeImageView, 0, callback,
                forceBindCache, savedState);
    }

    /**
     * Returns the index the caller stores as stateIndex: the unchanged oldIndex when the view has
     * no PreviewTag or no order, else the wrapped newIndex after loading its images. isChanged
     * compares the resolved states, e.g. with 3 states old 1 and new 4 both resolve to position 1,
     * so the callback gets false.
     */
    private static int changePreviewBitmapToIndex(ImageView imageView, ImageView shapeImageView,
                                                  int newIndex, int oldIndex) {
        Object tag = imageView.getTag();
        if (!(tag instanceof PreviewTag)) {
            return oldIndex;
        }
        PreviewTag previewTag = (PreviewTag) tag;
        StatusCallback callback = getStatusCallback(imageView);
        if (!previewTag.hasStates()) {
            LogUtils.e(TAG, "changePreviewBitmapToIndex, empty order, ignore change");
            return oldIndex;
        }
        // The Supplier asks the callback only when a URI is actually needed; DEFAULT or a state
        // without info never queries it.
        int loadedIndex = loadStateBitmaps(imageView, shapeImageView, previewTag, newIndex, () -> isRevertColorCallback(callback));
        State newState = resolveStateAt(previewTag, loadedIndex);
        State oldState = resolveStateAt(previewTag, oldIndex);
        if (callback != null) {
            callback.onStateChanged(newState, newState != oldState);
        }
        return loadedIndex;
    }

    /**
     * Applies the cached info only when forced and one exists, and only with a live view and
     * callback; it is cleared after applying so it binds once. A false return sends the caller to
     * its fallback path.
     */
    private boolean bindPendingBitmap(boolean forceBind) {
        if (forceBind && pendingBitmapInfo != null) {
            if (previewViewRef == null) {
                LogUtils.e(TAG, "changePreviewBitmap, has no preView");
                return false;
            }
            ImageView targetView = previewViewRef.get();
            if (targetView == null) {
                LogUtils.e(TAG, "changePreviewBitmap, preView reference is released");
                return false;
            }
            StatusCallback callback = getStatusCallback(targetView);
            if (callback == null) {
                LogUtils.e(TAG, "changePreviewBitmap, status callback is null");
                return false;
            }
            LogUtils.d(TAG, "Bind cache launcher bitmap");
            callback.applyBitmapInfo(pendingBitmapInfo);
            pendingBitmapInfo = null;
            return true;
        }
        return false;
    }

    /**
     * Shows the launcher images for one state. DEFAULT or a state with no stored info returns at
     * once and leaves both views untouched. Otherwise the large URI goes into the main view and,
     * on multi-display devices only, the small URI into the shape view.
     */
    private static int loadStateBitmaps(ImageView imageView, ImageView shapeImageView,
                                        PreviewTag tag, int index,
                                        Supplier<Boolean> revertColor) {
        // Wraps the requested index into range, e.g. index 4 with 3 states gives 2.
        int realIndex = index % tag.getStateCount();
        State state = tag.getStateAt(realIndex);
        if (state == State.DEFAULT) {
            return realIndex;
        }
        LauncherBitmapInfo info = tag.getBitmapInfo(state);
        if (info == null) {
            return realIndex;
        }

        String targetSmallUri = getLargeImageUri(info, revertColor.get());
        RequestManager requestManager = GlideUtils.with(imageView);
        if (requestManager != null) {
            // Both Glide caches are bypassed, so each call reads the file again rather than
            // reusing an earlier decode.
            requestManager.load(targetSmallUri).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate().into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    imageView.setImageDrawable(null);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                }
            });
        }
        if (shapeImageView != null) {
            RequestManager shapeRequestManager = GlideUtils.with(shapeImageView);
            if (DeviceStateUtil.isMultiDisplaySupport() && shapeRequestManager != null) {
                String targetShapeUri = getSmallImageUri(info, revertColor.get());
                shapeRequestManager.load(targetShapeUri).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .placeholder(shapeImageView.getDrawable())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                shapeImageView.setImageDrawable(null);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable Transition<? super Drawable> t) {
                                shapeImageView.setImageDrawable(resource);
                            }
                        });
            }
        }
        return realIndex;
    }

    /**
     * Falls back to DEFAULT when no order is set, since getStateAt would return null then.
     */
    private static State resolveStateAt(PreviewTag tag, int index) {
        return tag.hasStates() ? tag.getStateAt(index) : State.DEFAULT;
    }

    private static Boolean isRevertColorCallback(StatusCallback callback) {
        return isRevertColorNeeded(callback);
    }

    private boolean isReloadable() {
        return checkReloadInterval(3000L);
    }

    /**
     * Accepts only when strictly more than reloadInterval has passed; abs covers a clock set
     * backwards. Example: last 10000, now 13000 gives 3000, not more than 3000, so false; now
     * 13001 passes and becomes the new stamp.
     */
    private boolean checkReloadInterval(long reloadInterval) {
        long now = System.currentTimeMillis();
        long duration = Math.abs(now - lastLoadTime);
        if (duration > reloadInterval) {
            lastLoadTime = now;
            return true;
        }

        return false;
    }

    /**
     * Reads the key written by saveInstanceState; a missing or non-State value gives null.
     */
    private static State restoreState(Bundle savedState) {
        Object storedValue = savedState.getSerializable(
                "preview_bitmap_manager_preview_state");
        if (!(storedValue instanceof State)) {
            return null;
        }
        LogUtils.d(TAG, "restoreInstanceState, restore state: " + storedValue);
        return (State) storedValue;
    }

    /**
     * Compares shorter side with shorter side and longer with longer, so rotation does not matter;
     * each pair may differ by up to 150 px. Example: display 1080x2400 and bitmap 2340x1080 give
     * differences 0 and 60, so they match. A null size never matches.
     */
    private static boolean isBitmapSizeMatch(Context context, Point launcherBitmapSize) {
        if (launcherBitmapSize == null) {
            return false;
        }

        Point displaySize = DeviceUtils.getStableDisplaySize2(context);
        LogUtils.d(TAG, "checkLauncherBitmap: screen[" + displaySize.x + ","
                + displaySize.y + "]" + ", launcherBitmap[" + launcherBitmapSize.x
                + "," + launcherBitmapSize.y + "]");

        int minDisplaySize = Math.min(displaySize.x, displaySize.y);
        int maxDisplaySize = Math.max(displaySize.x, displaySize.y);
        int minBitmapSize = Math.min(launcherBitmapSize.x, launcherBitmapSize.y);
        int maxBitmapSize = Math.max(launcherBitmapSize.x, launcherBitmapSize.y);

        // Allowed pixel difference between the screen and the launcher bitmap on each side
        final int diff = 150;
        boolean minMatch = (Math.abs((minDisplaySize - minBitmapSize)) <= diff);
        boolean maxMatch = (Math.abs((maxDisplaySize - maxBitmapSize)) <= diff);
        if (minMatch && maxMatch) {
            return true;
        }
        return false;
    }

    /**
     * Opens the URI read-only through the ContentResolver and decodes it with the given options.
     * An empty string, a missing descriptor or any exception gives null, and the descriptor is
     * closed in finally on every path. In bounds-only mode BitmapFactory returns null but still
     * fills the options' out fields.
     */
    private Bitmap decodeBitmapFromUriString(Context context, String imageUriStr,
                                             BitmapFactory.Options options) {
        ParcelFileDescriptor imageFd = null;
        Bitmap returnBitmap = null;
        try {
            if (TextUtils.isEmpty(imageUriStr)) {
                LogUtils.e(TAG, "getBitmapByUri: empty imageUriStr");
                return returnBitmap;
            }
            Uri imageUri = Uri.parse(imageUriStr);
            imageFd = context.getContentResolver().openFileDescriptor(imageUri, "r");
            if (imageFd != null) {
                returnBitmap = decodeFixedBitmap(context, imageFd.getFileDescriptor(), options);
            } else {
                LogUtils.e(TAG, "getBitmapByUri: imageFd is null");
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "loadLauncherBitmapData FileNotFoundException: " + e.getMessage());
        } catch (Exception e2) {
            LogUtils.e(TAG, "loadLauncherBitmapData Exception: " + e2.getMessage());
        } finally {
            if (imageFd != null) {
                try {
                    imageFd.close();
                } catch (Exception e) {
                    LogUtils.e(TAG, "loadLauncherBitmapData FileNotFoundException: " + e.getMessage());
                }
            }
        }
        return returnBitmap;
    }

    /**
     * Creates options when none are passed; otherwise the caller's object is changed in place.
     * Without wide colour gamut support decoding is forced to sRGB, and running out of memory
     * yields null instead of an error.
     */
    private static Bitmap decodeFixedBitmap(Context context, FileDescriptor fd,
                                            BitmapFactory.Options options) {
        if (context == null || fd == null) {
            LogUtils.d(TAG, "decodeFixedBitmap context: " + context + ", fd = " + fd);
            return null;
        }
        try {
            if (options == null) {
                options = new BitmapFactory.Options();
            }
            if (!AppFeatureUtil.isWideColorGamutSupported(context)) {
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }
            return BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (OutOfMemoryError e) {
            LogUtils.d(TAG, "decodeFixedBitmap, OutOfMemoryError." + e.getMessage());
            return null;
        }
    }

    /**
     * Decodes bounds only and reads the size from the options, ignoring the returned bitmap.
     */
    private Point getBitmapSize(Context context, String imageUrl) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        decodeBitmapFromUriString(context, imageUrl, opt);

        return new Point(opt.outWidth, opt.outHeight);
    }

    /**
     * With checkSize false every size passes; with it true the first size that fails
     * isBitmapSizeMatch returns false. No sizes at all gives true.
     */
    private boolean checkLauncherBitmapSizes(Context context, boolean checkSize,
                                             Point... bitmapSize) {
        boolean result = true;
        for (Point size : bitmapSize) {
            if (checkSize) {
                result = isBitmapSizeMatch(context, size);
            }
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expects the view's tag to be a PreviewTag or null; it returns null when the tag or the
     * weakly held callback is gone.
     */
    public static StatusCallback getStatusCallback(ImageView shapeImageView) {
        PreviewTag tag = (PreviewTag) shapeImageView.getTag();
        if (tag != null && tag.callbackRef != null && tag.callbackRef.get() != null) {
            return tag.callbackRef.get();
        }
        return null;
    }

    /**
     * Reverted colour picks the black variant, otherwise the white one; the same rule holds in
     * getLargeImageUri.
     */
    public static String getSmallImageUri(LauncherBitmapInfo info, boolean revertColor) {
        return revertColor ? info.getSmallBlackUri() : info.getSmallWhiteUri();
    }

    public static String getLargeImageUri(LauncherBitmapInfo info, boolean revertColor) {
        return revertColor ? info.getLargeBlackUri() : info.getLargeWhiteUri();
    }

    /**
     * Fills the info with fixed product image paths and returns the same object. A true isLarge
     * puts the large-screen files in the large slots and the small-screen files in the small
     * slots; false or null swaps them. The small slots are filled only when fold display remapping
     * is not disabled.
     */
    private LauncherBitmapInfo applyLauncherPreviewPaths(Context context,
                                                         LauncherBitmapInfo launcherBitmapInfo,
                                                         Boolean isLarge) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (isLarge != null && isLarge) {
            launcherBitmapInfo.setLargeWhiteUri(
                    getLocalizedPath("/my_product/decouping_wallpaper/preview/large_screen_launcher_preview_white.png", locale));
            launcherBitmapInfo.setLargeBlackUri(
                    getLocalizedPath("/my_product/decouping_wallpaper/preview/large_screen_launcher_preview_black.png", locale));
            if (!DeviceStateUtil.isFoldRemapDisplayDisabled()) {
                launcherBitmapInfo.setSmallWhiteUri(
                        getLocalizedPath("/my_product/decouping_wallpaper/preview/small_screen_launcher_preview_white.png", locale));
                launcherBitmapInfo.setSmallBlackUri(
                        getLocalizedPath("/my_product/decouping_wallpaper/preview/small_screen_launcher_preview_black.png", locale));
            }
        } else {
            launcherBitmapInfo.setLargeWhiteUri(
                    getLocalizedPath("/my_product/decouping_wallpaper/preview/small_screen_launcher_preview_white.png", locale));
            launcherBitmapInfo.setLargeBlackUri(
                    getLocalizedPath("/my_product/decouping_wallpaper/preview/small_screen_launcher_preview_black.png", locale));
            if (!DeviceStateUtil.isFoldRemapDisplayDisabled()) {
                launcherBitmapInfo.setSmallWhiteUri(
                        getLocalizedPath("/my_product/decouping_wallpaper/preview/large_screen_launcher_preview_white.png", locale));
                launcherBitmapInfo.setSmallBlackUri(
                        getLocalizedPath("/my_product/decouping_wallpaper/preview/large_screen_launcher_preview_black.png", locale));
            }
        }
        return launcherBitmapInfo;
    }

    /**
     * Builds launcher image info. Multi-display devices take the fixed product paths with no
     * provider call. Otherwise the provider's reply gives null when it is missing, not enabled,
     * from another package or fails the size check. Side effects: themeTextColorDefault and
     * grantedUris are updated from the reply.
     */
    public LauncherBitmapInfo loadLauncherBitmapInfo(Context contentProvider, Boolean isLarge) {
        LauncherBitmapInfo launcherBitmapInfo = new LauncherBitmapInfo();
        launcherBitmapInfo.setEnabled(true);
        launcherBitmapInfo.setPackageName("com.android.launcher");
        if (DeviceStateUtil.isMultiDisplaySupport()) {
            return applyLauncherPreviewPaths(contentProvider, launcherBitmapInfo, isLarge);
        }
        Uri uri = getLauncherFileUri();
        Bundle resultData = queryLauncherBitmapData(contentProvider, uri);
        // queryLauncherBitmapData returns an empty Bundle when no client was acquired or the call
        // threw, which then fails the key_enabled check below rather than this null check.
        if (resultData == null) {
            LogUtils.d(TAG, "loadLauncherBitmapData , resultData = null.");
            return null;
        }

        if (!resultData.getBoolean("key_enabled", false)) {
            LogUtils.d(TAG, "loadLauncherBitmapData , isValid = false.");
            return null;
        } else {
            String packageName = resultData.getString("key_package_name");
            if (!packageName.equals("com.android.launcher")) {
                LogUtils.d(TAG, "loadLauncherBitmapData , isLauncherPackageName = false.");
                return null;
            } else {
                themeTextColorDefault = resultData.getBoolean("key_is_theme_textcolor_default");
            }
            String imageUriNormalStr = resultData.getString("key_launcher_bitmap_normal_image_uri");
            String imageUriWhiteStr = resultData.getString("key_launcher_bitmap_white_color_image_uri");
            String imageUriBlackStr = resultData.getString("key_launcher_bitmap_black_color_image_uri");
            LogUtils.d(TAG, "loadLauncherBitmapData: imageUriNormalStr --> " +
                    imageUriNormalStr + " , imageUriWhiteStr = "
                    + imageUriWhiteStr + " , imageUriBlackStr = " + imageUriBlackStr);
            launcherBitmapInfo.setWhiteImageUri(imageUriWhiteStr);
            launcherBitmapInfo.setBlackImageUri(imageUriBlackStr);
            // Sizes are measured for both images, but the display match is enforced only on
            // tablets or folded devices.
            Point imageWhiteSize = getBitmapSize(contentProvider, imageUriWhiteStr);
            Point imageBlackSize = getBitmapSize(contentProvider, imageUriBlackStr);
            boolean result = checkLauncherBitmapSizes(contentProvider,
                    DeviceUtils.isTabletOrFolded(contentProvider), imageWhiteSize,
                    imageBlackSize);
            if (result) {
                launcherBitmapInfo.setLargeWhiteUri(imageUriWhiteStr);
                launcherBitmapInfo.setLargeBlackUri(imageUriBlackStr);
            } else {
                launcherBitmapInfo = null;
            }
            // Recorded even when the info was rejected, so a later revoke still covers both URIs.
            grantedUris = imageUriWhiteStr + "," + imageUriBlackStr;
        }
        return launcherBitmapInfo;
    }

    private Uri getLauncherFileUri() {
        return new Uri.Builder().scheme("content")
                .authority("com.android.launcher.AuthoritiesLauncherFileProvider").build();
    }

    /**
     * Sends the caller's package name and, when the configuration provides one that is not
     * negative, the current flip font. The unstable client is closed in finally; a thrown
     * exception leaves the empty Bundle as the result.
     */
    private static Bundle queryLauncherBitmapData(Context context, Uri fileUri) {
        Bundle result = new Bundle();
        Bundle arg = new Bundle();
        ContentProviderClient client = null;
        try {
            arg.putString("key_package_name", context.getPackageName());
            int newFlipFont = -1;
            if (context.getResources() != null) {
                OplusBaseConfiguration configuration = OplusTypeCastingHelper
                        .typeCasting(OplusBaseConfiguration.class,
                                context.getResources().getConfiguration());
                if (configuration != null) {
                    newFlipFont = configuration.getOplusExtraConfiguration().mFlipFont;
                }
                if (newFlipFont >= 0) {
                    arg.putInt("key_current_flip_font", newFlipFont);
                }
            }
            client = context.getContentResolver()
                    .acquireUnstableContentProviderClient(fileUri);
            if (client != null) {
                result = client.call(fileUri.getAuthority(),
                        METHOD_GET_LAUNCHER_BITMAP_INFO, null, arg);
            }
            LogUtils.d(TAG, "loadLauncherBitmapData, resultData = " + result + " , newFlipFont = " + newFlipFont);
        } catch (Exception e) {
            LogUtils.d(TAG, "loadLauncherBitmapData: call uri failed --> " + e);
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return result;
    }

    /**
     * Asks the launcher provider to return to its normal state on the loader thread; the call runs
     * later and failures are only logged.
     */
    public void makeLauncherNormalState(final Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri fileUri = getLauncherFileUri();

                ContentProviderClient client = null;
                try {
                    client = context.getContentResolver()
                            .acquireUnstableContentProviderClient(fileUri);
                    if (client != null) {
                        client.call(fileUri.getAuthority(),
                                "method_set_launcher_normal_state", null, new Bundle());
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "makeLauncherToNormalState: call uri failed " +
                            "--> " + e);
                } finally {
                    if (client != null) {
                        client.close();
                    }
                }
            }
        });
    }

    /**
     * A null bitmap is ignored.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /** Caches the given preview bitmap as a PNG in the app cache dir; true when it was written. */
    public boolean savePreviewBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // Writes to one fixed file name in the cache dir, so each save replaces the last; PNG is
        // lossless, so the quality value has no effect.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(context.getCacheDir(), "preview_bitmap.png"))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            LogUtils.e(TAG, "savePreviewBitmap failed: " + e.getMessage());
            return false;
        }
    }

    /** Drops the preview page's view and pending launcher info when the page goes away. */
    public void release() {
        previewViewRef = null;
        pendingBitmapInfo = null;
    }

    /**
     * Chinese locales keep the given path; other languages swap the four known preview files for
     * their _en variants, and any other path is returned unchanged.
     */
    private String getLocalizedPath(String origin, Locale locale) {
        if (TextUtils.equals(locale.getLanguage(), Locale.CHINESE.getLanguage())) {
            return origin;
        }
        switch (origin) {
            case "/my_product/decouping_wallpaper/preview/small_screen_launcher_preview_white.png":
                return "/my_product/decouping_wallpaper/preview/small_screen_launcher_preview_white_en.png";
            case "/my_product/decouping_wallpaper/preview/small_screen_launcher_preview_black.png":
                return "/my_product/decouping_wallpaper/preview/small_screen_launcher_preview_black_en.png";
            case "/my_product/decouping_wallpaper/preview/large_screen_launcher_preview_white.png":
                return "/my_product/decouping_wallpaper/preview/large_screen_launcher_preview_white_en.png";
            case "/my_product/decouping_wallpaper/preview/large_screen_launcher_preview_black.png":
                return "/my_product/decouping_wallpaper/preview/large_screen_launcher_preview_black_en.png";
        }
        return origin;
    }

    private void setPreviewView(ImageView view) {
        previewViewRef = new WeakReference<>(view);
    }

    /**
     * Any tag that is not a PreviewTag, including another object, is replaced with a new
     * PreviewTag; an existing PreviewTag is kept so its state survives repeated loads.
     */
    public void initImageViewTag(ImageView imageView) {
        if (imageView == null) {
            LogUtils.e(TAG, "initImageViewTag, imageView = null.");
            return;
        }
        Object tag = imageView.getTag();
        if (!(tag instanceof PreviewTag)) {
            LogUtils.d(TAG, "initImageViewTag, imageView tag = " + tag);
            imageView.setTag(new PreviewTag());
        }
    }

    /**
     * Reloads the images for the current state when the tag is watching, passing the same index as
     * old and new so the callback sees no change.
     */
    public void refreshPreviewBitmap(ImageView imageView, ImageView shapeImageView) {
        if (imageView == null) {
            LogUtils.d(TAG, "refreshPreviewBitmap, imageView = null.");
            return;
        }
        initImageViewTag(imageView);
        PreviewTag tag = (PreviewTag) imageView.getTag();

        if (tag.isNotWatching()) {
            LogUtils.d(TAG, "refreshPreviewBitmap, bitmapWatcher is not available");
            return;
        }
        LogUtils.d(TAG, "refreshPreviewBitmap.");
        int currIndex = tag.stateIndex;
        tag.stateIndex = changePreviewBitmapToIndex(imageView, shapeImageView,
                currIndex, currIndex);
        imageView.setTag(tag);
    }

    public int calculateWallpaperBrightness(Context context, Bitmap wallpaperBitmap) {
        int averageValue = ImageProcess.getBitmapBrightnessValue(
                wallpaperBitmap);
        LogUtils.d(TAG, "calculateWallpaperColor averageValue = " +
                averageValue);
        return averageValue;
    }

    public boolean isWallpaperBright(Context context, Bitmap wallpaperBitmap) {
        return isWallpaperBrightThan(context, wallpaperBitmap, BRIGHT_WALLPAPER_BRIGHTNESS);
    }

    /**
     * Measures only when the theme text colour is the default; otherwise, and for a null or
     * recycled bitmap, the answer is false.
     */
    public boolean isWallpaperBrightThan(Context context, Bitmap wallpaperBitmap,
                                         int targetBrightness) {
        boolean isBright = false;
        if (themeTextColorDefault) {
            if (wallpaperBitmap == null) {
                LogUtils.e(TAG, "isWallpaperBright wallpaperBitmap is null");
                return false;
            }
            if (wallpaperBitmap.isRecycled()) {
                LogUtils.e(TAG, "isWallpaperBright wallpaperBitmap is recycled: " +
                        wallpaperBitmap.isRecycled());
                return false;
            }

            int averageValue = calculateWallpaperBrightness(context, wallpaperBitmap);
            isBright = averageValue >= targetBrightness;
            LogUtils.d(TAG, "isWallpaperBright = " + averageValue + ": " + isBright);
        }
        return isBright;
    }

    public void loadPreviewBitmapDelayed(Context context, ImageView imageView,
                                         ImageView shapeImageView, StatusCallback callback,
                                         boolean forceBindCache) {
        loadLauncherBitmap(context, imageView, shapeImageView,
                2000, callback, forceBindCache, null);
    }

    /**
     * Moves the preview to newState and returns whether it tried. It returns false for a null
     * view, a tag that is not watching, or a state missing from a non-empty order. Example: order
     * [DEFAULT, LOCK_SCREEN, HOME_SCREEN] at index 0 and HOME_SCREEN gives index 2 and
     * onStateChanged(HOME_SCREEN, true).
     */
    public boolean changePreviewBitmap(ImageView imageView, ImageView shapeImageView,
                                       State newState) {
        if (imageView == null) {
            LogUtils.d(TAG, "changePreviewBitmap, imageView = null.");
            return false;
        }
        initImageViewTag(imageView);
        PreviewTag tag = (PreviewTag) imageView.getTag();

        if (tag.isNotWatching()) {
            LogUtils.d(TAG, "changePreviewBitmap, bitmapWatcher is not available");
            return false;
        }
        // This holds the index of the requested state; the current index is passed as the old one
        // below.
        int oldStateIndex = tag.indexOfState(newState);
        if (oldStateIndex < 0 && tag.hasStates()) {
            LogUtils.w(TAG, "changePreviewBitmap, state not in order, ignore: " + newState);
            return false;
        }
        tag.stateIndex = changePreviewBitmapToIndex(imageView, shapeImageView,
                oldStateIndex, tag.stateIndex);
        imageView.setTag(tag);
        return true;
    }

    /**
     * Resets the throttle, the loading flag and queued loader work first, then stops watching and
     * drains the stored infos. The tag is detached from the view only when there were infos to
     * drain; otherwise it stays with watching false.
     */
    public void clearBitmaps(ImageView imageView) {
        resetLoadState();
        Object tag = imageView.getTag();
        if (!(tag instanceof PreviewTag)) {
            return;
        }
        PreviewTag previewTag = (PreviewTag) tag;
        previewTag.setWatching(false);
        List<LauncherBitmapInfo> bitmapItemInfos = previewTag.takeAllBitmapInfos();
        if (bitmapItemInfos == null || bitmapItemInfos.size() == 0) {
            LogUtils.d(TAG, "clearBitmaps, bitmapItemInfos = null.");
            return;
        }
        imageView.setTag(null);
    }

    public void setBitmapTaskLoading(boolean taskLoading) {
        bitmapTaskLoading = taskLoading;
    }

    public void resetLoadTime() {
        lastLoadTime = 0;
    }

    /**
     * Removes every queued runnable on handler, including a delayed load, a normal-state call or a
     * revoke not yet run.
     */
    public void resetLoadState() {
        lastLoadTime = 0;
        bitmapTaskLoading = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Two paths: a string under /data/data/ containing /files/online/ is read as a plain file
     * through Glide, and the get() call blocks until decoding ends. Any other URI is opened
     * through the ContentResolver, decoded, rotated by its stored picture angle and scaled under
     * the size cap. A null URI, a missing descriptor or any exception gives null.
     */
    public Bitmap getBitmapByUri(Context context, Uri imageUri, BitmapFactory.Options options) {
        LogUtils.d(TAG, "getBitmapByUri imageUri: " + imageUri + " options: " + options);
        ParcelFileDescriptor imageFd = null;
        Bitmap returnBitmap = null;
        try {
            if (imageUri != null) {
                if (imageUri.toString().contains("/files/online/")
                    && imageUri.toString().startsWith("/data/data/")) {
                    File launcherFile = new File(imageUri.toString());
                    returnBitmap = Glide.with(context).asBitmap().load(launcherFile)
                            .submit()
                            .get();
                } else {
                    imageFd = context.getContentResolver().openFileDescriptor(imageUri, "r");
                    if (imageFd != null) {
                        returnBitmap = decodeFixedBitmap(context,
                                imageFd.getFileDescriptor(), options);
                        returnBitmap = BitmapUtils2
                                .rotateBitmap(returnBitmap,
                                        BitmapUtils2.readPictureAngle(context, imageUri));
                        returnBitmap = scaleBitmapToMaxSize(returnBitmap);
                    } else {
                        LogUtils.e(TAG, "getBitmapByUri: imageFd is null");
                    }
                }
            } else {
                LogUtils.e(TAG, "getBitmapByUri: empty imageUri");
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "getBitmapByUri FileNotFoundException: " + e.getMessage());
        } catch (Exception e2) {
            LogUtils.e(TAG, "getBitmapByUri Exception: " + e2.getMessage());
        } finally {
            if (imageFd != null) {
                try {
                    imageFd.close();
                } catch (Exception e) {
                    LogUtils.e(TAG, "getBitmapByUri FileNotFoundException: " + e.getMessage());
                }
            }
        }
        return returnBitmap;
    }

    /**
     * scale is the square root of cap over current bytes, so both sides shrink and the byte count
     * lands near the cap. Example: 8000x6000 at 4 bytes per pixel is 192,000,000 bytes; scale is
     * about 0.905, giving 7240x5430, about 157,252,800 bytes, under the 157,286,400 cap.
     */
    private Bitmap scaleBitmapToMaxSize(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getByteCount() == 0) {
            return bitmap;
        }

        // Downscale bitmaps larger than 150 MB so they can still be drawn
        final int MAX_BITMAP_SIZE = 150 << 20;
        float scale = (float) Math.sqrt(MAX_BITMAP_SIZE / (float) bitmap.getByteCount());
        if (scale < 1.0f) {
            LogUtils.d(TAG, "Bitmap meet max drawing size, scale it at " + scale);
            return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
        }

        return bitmap;
    }

    /**
     * Saves the resolved current state, or DEFAULT with no order, under the key restoreState
     * reads; a view without a PreviewTag saves nothing.
     */
    public static void saveInstanceState(Bundle outState, ImageView imageView) {
        Object tag = imageView.getTag();
        if (!(tag instanceof PreviewTag)) {
            return;
        }
        PreviewTag previewTag = (PreviewTag) tag;
        State resolvedState = resolveStateAt(previewTag, previewTag.stateIndex);
        outState.putSerializable("preview_bitmap_manager_preview_state", resolvedState);
        LogUtils.d(TAG, "saveInstanceState, cache state: " + resolvedState);
    }

    /**
     * Runs only after a provider query has recorded granted URIs.
     */
    public void revokeLauncherBitmapPermission(Context context) {
        LogUtils.d(TAG, "revokeLauncherBitmapPermission called");
        if (grantedUris != null) {
            revokeUriPermission(context, getLauncherFileUri(), grantedUris);
        }
    }

    /**
     * Posts with no delay to the loader thread and sends the comma-joined URI list to the launcher
     * provider.
     */
    private void revokeUriPermission(Context context, Uri fileUri, String urls) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ContentProviderClient client = null;
                try {
                    Bundle arg = new Bundle();
                    arg.putString("key_revoke_permission_urls", urls);
                    client = context.getContentResolver()
                            .acquireUnstableContentProviderClient(fileUri);
                    if (client != null) {
                        Bundle resultData = client.call(fileUri.getAuthority(),
                                "method_revoke_uri_permission", null, arg);
                        LogUtils.d(TAG, "loadLauncherBitmapData, resultData = " + resultData);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "loadLauncherBitmapData: call uri failed = " + e);
                } finally {
                    if (client != null) {
                        client.close();
                    }
                }
            }
        }, 0);
    }
}
