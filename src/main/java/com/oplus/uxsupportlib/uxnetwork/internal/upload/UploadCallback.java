/*
 * Upload operations: queue or run an upload request, look up or observe a task by its long id, and
 * remove tasks. The interface also holds a generic name/value pair type.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.upload;

import androidx.lifecycle.LiveData;

import com.oplus.uxsupportlib.uxnetwork.upload.UploadBase;
import com.oplus.uxsupportlib.uxnetwork.upload.UploadListener;
import com.oplus.uxsupportlib.uxnetwork.upload.UploadTask;

/**
 * 上传回调。
 *
 */
public interface UploadCallback {
    long enqueue(UploadBase request);

    void execute(UploadBase request, UploadListener listener);

    UploadTask query(long taskId);

    LiveData<UploadTask> queryAsLiveData(long taskId);

    /**
     * Takes any number of task ids as varargs and returns an int.
     */
    int remove(long... taskId);

    /**
     * One named text field of a multipart upload.
     */
    final class NameValue<T> {
        private final String name;
        private final T value;

        /**
         * Both fields are final, so a pair never changes after construction; a null name or value
         * is stored as given.
         */
        public NameValue(String name, T value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public T getValue() {
            return value;
        }
    }
}
