/*
 * Drives a cache-then-network load and reports each stage as a Resource on one MediatorLiveData.
 * handle() posts loading, then switchToNewSource reads the first database value and, through
 * shouldFetch, either re-attaches the database source to report it or moves to fetchFromNetwork. A
 * network response with data is processed and saved on the disk executor, then the database is
 * reloaded on the main thread and reported as success; a response without data is reported as an
 * error carrying the database value. Subclasses supply the database, call, key and save steps.
 */
package com.melnoren;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.heytap.usercenter.accountsdk.utils.StatusCodeUtil;
import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.Objects;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.basic.core.mvvm.protocol.ProtocolCommand;

public abstract class NetworkBoundResource<ResultType, RequestType> implements ProtocolCommand<ResultType> {

    private final AppExecutors executors;
    /**
     * Single output stream returned by asLiveData; every stage posts into it through postResult.
     */
    private final MediatorLiveData<Resource<ResultType>> result;
    /**
     * The database source attached for the final stage, removed when switchToNewSource runs again.
     */
    private LiveData<ResultType> currentSource;

    @MainThread
    protected NetworkBoundResource() {
        executors = AppExecutors.getInstance();
        result = new MediatorLiveData<>();
    }

    /**
     * switch to a new source loaded from the database
     */
    private void switchToNewSource() {
        // reset
        if (currentSource != null) {
            result.removeSource(currentSource);
        }

        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, new Observer<ResultType>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onChanged(ResultType data) {
                // Detaching after the first value makes this a one-shot check, and
                // MediatorLiveData rejects re-adding a source with a different observer, so the
                // later addSource calls for dbSource depend on this removal.
                result.removeSource(dbSource);
                if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource);
                } else {
                    currentSource = dbSource;
                    result.addSource(currentSource, new Observer<ResultType>() {
                        @Override
                        public void onChanged(ResultType newData) {
                            // When no fetch is needed, each database value is reported as an error
                            // Resource with code 2000 and the message StatusCodeUtil maps for it,
                            // not as success.
                            postResult(Resource.<ResultType>error(Integer.parseInt("2000"),StatusCodeUtil.matchResultMsg("2000"),newData));
                        }
                    });
                }
            }
        });
    }


    @MainThread
    private void postResult(Resource<ResultType> status) {
        // Skips values equal to the current one so observers see no duplicate emissions; setValue
        // must run on the main thread.
        if (!Objects.equals(result.getValue(), status)) result.setValue(status);
    }


    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<CoreResponse<RequestType>> call = createCall(getRequestKey());

        // While the call is pending, each database emission is reported as loading with that data.
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(ResultType newData) {
                postResult(Resource.loading(newData));
            }
        });

        result.addSource(call, new Observer<CoreResponse<RequestType>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onChanged(final CoreResponse<RequestType> response) {
                // Both sources are removed before either branch re-attaches dbSource or a fresh
                // database source.
                result.removeSource(call);
                result.removeSource(dbSource);
                if (response.getData() != null) {
                    // Saving runs off the main thread; attaching the reloaded source must return
                    // to the main thread because MediatorLiveData.addSource is main-thread only.
                    executors.diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveCallResult(processResponse(response));
                            executors.mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    currentSource = loadFromDb();
                                    result.addSource(currentSource, new Observer<ResultType>() {
                                        @Override
                                        public void onChanged(ResultType newData) {
                                            postResult(Resource.success(newData));
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                else {
                    onFetchFailed();
                    currentSource = dbSource;
                    result.addSource(currentSource, new Observer<ResultType>() {
                        @Override
                        public void onChanged(ResultType newData) {
                            // Prefers the structured error's code and message, otherwise falls
                            // back to the response's own code and message.
                            if(response.getError() != null)
                                postResult(Resource.error(response.getError().code, response.getError().message, newData));
                            else
                                postResult(Resource.error(response.getCode(), response.message, newData));
                        }
                    });
                }
            }
        });
    }

    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    @WorkerThread
    protected abstract String getRequestKey();

    /**
     * preprocess before saving
     * @param response the result to convert
     */
    @WorkerThread
    protected RequestType processResponse(CoreResponse<RequestType> response) {
        // Only called when getData() is non-null, so by default saveCallResult never receives
        // null.
        return response.getData();
    }

    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull
    @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    @MainThread
    protected abstract LiveData<CoreResponse<RequestType>> createCall(String key);

    /**
     * Hook with no default behavior, run before the error result is wired up.
     */
    protected void onFetchFailed() {
    }


    @SuppressWarnings("WeakerAccess")
    @Override
    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    @Override
    public void handle() {
        postResult(Resource.<ResultType>loading(null));

        switchToNewSource();
    }
}
