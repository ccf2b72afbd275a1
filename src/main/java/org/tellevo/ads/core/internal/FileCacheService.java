package org.tellevo.ads.core.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.service.ICacheService;

/**
 * Caches model objects into files.
 */
@AutoService(ICacheService.class)
public class FileCacheService implements ICacheService {
    /**
     * Weak so the service does not pin the context; reads and writes do nothing once it is
     * collected.
     */
    private WeakReference<Context> contextRef = new WeakReference<>(null);

    @Override
    public void initialize(@NonNull Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Reads a cached object from file.
     *
     * @param fileName     cache file name
     * @param cacheName    blob cache name
     * @param resultType   expected object type
     * @return             cached object or {@code null} if not cache was read
     */
    @Override
    public <T> T readObject(@NonNull final String fileName,
                            @NonNull final String cacheName, @NonNull final Class<T> resultType) {
        // Stays null on every failure path, which is logged rather than thrown.
        T result = null;
        InputStream is = null;
        Context context = contextRef.get();
        if (context == null) return null;
        try {
            is = context.openFileInput(fileName);
            is = new BufferedInputStream(is);
            ObjectInputStream ois = new ObjectInputStream(is);
            is = ois;
            try {
                result = resultType.cast(ois.readObject());
                AdsLog.iTag("CacheService", "read %s: %s", cacheName, result);
            } catch (ClassNotFoundException e) {
                AdsLog.eTag("CacheService", "failed to find %s class (%s)",
                        cacheName, e.getMessage());
            } catch (ClassCastException e) {
                AdsLog.eTag("CacheService", "failed to cast %s object (%s)",
                        cacheName, e.getMessage());
            } catch (Exception e) {
                AdsLog.eTag("CacheService", "failed to read %s object (%s)",
                        cacheName, e.getMessage());
            }
        } catch (FileNotFoundException e) {
            AdsLog.eTag("CacheService", "%s file not found", cacheName);
        } catch (Exception e) {
            AdsLog.eTag("CacheService", "failed to open %s file for reading (%s)",
                    cacheName, e);
        }
        // The close runs after both success and failure paths, since there is no finally block.
        if (is != null) {
            try {
                is.close();
            } catch (Exception exception) {
                AdsLog.eTag("CacheService", "failed to close %s file for reading (%s)",
                        cacheName, exception);
            }
        }
        return result;
    }

    /**
     * Caches an object to file. If we're unable to cache the object, we will
     * log an error. This will overwrite the current caches if any exists.
     *
     * @param fileName   cache file name
     * @param cacheName  blob name used for logging only
     * @param data       data object to cache
     */
    @Override
    public <T> void writeObject(@NonNull final String fileName,
                                @NonNull final String cacheName, @NonNull final T data) {
        Context context = contextRef.get();
        if (context == null) return;
        OutputStream os = null;
        try {
            // MODE_PRIVATE replaces any existing file, so an earlier cache is lost even if
            // serialization then fails.
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            os = new BufferedOutputStream(os);
            ObjectOutputStream oos = new ObjectOutputStream(os);
            // Closing the outer object stream flushes its buffer into the file.
            os = oos;
            try {
                oos.writeObject(data);
                AdsLog.iTag("CacheService",
                        "write %s: %s", cacheName, data);
            } catch (NotSerializableException e) {
                AdsLog.eTag("CacheService",
                        "failed to serialize %s", cacheName);
            }
        } catch (Exception e) {
            AdsLog.eTag("CacheService", "failed to open %s for writing (%s)",
                    cacheName, e);
        }
        if (os != null) {
            try {
                os.close();
            } catch (Exception exception) {
                AdsLog.eTag("CacheService",
                        "failed to close %s file for writing (%s)", cacheName, exception);
            }
        }
    }
}
