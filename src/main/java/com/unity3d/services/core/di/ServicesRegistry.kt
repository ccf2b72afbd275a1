package com.unity3d.services.core.di

/**
 * Holds the services by key. Each registered factory runs on the first lookup of its key, and that
 * one instance is what every later lookup returns.
 */
internal class ServicesRegistry {
    /**
     * Values are Lazy, so a factory runs only when its key is first resolved, and the order of
     * registration does not matter.
     */
    private val services = HashMap<ServiceKey, Lazy<Any>>()

    fun <T : Any> single(key: ServiceKey, factory: () -> T) {
        // Registering a key again replaces the earlier entry, even one already resolved. lazy's
        // default synchronized mode runs the factory only once under concurrent first lookups.
        services[key] = lazy(factory)
    }

    /**
     * Generic so that a lookup can be cast or passed straight into a typed parameter; the caller's
     * type is checked when the value is used. Fails naming the key when nothing is registered under it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolveService(key: ServiceKey): T =
        (services[key] ?: throw IllegalStateException("No service registered for $key")).value as T
}
