package org.tellevo.ads.common.service;

import android.content.Context;

/**
 * Keeps serializable objects across launches.
 */
public interface ICacheService {
    /**
     * Takes the Context before any object is read or written.
     */
    void initialize(Context context);

    <T> T readObject(String fileName, String cacheName, Class<T> resultType);

    <T> void writeObject(String fileName, String cacheName, T data);
}
