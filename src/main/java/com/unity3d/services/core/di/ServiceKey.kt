package com.unity3d.services.core.di

import kotlin.reflect.KClass

/**
 * Identifies a service in the registry: its type, and a name that tells apart services of one type
 * (empty where the type alone is enough).
 */
internal data class ServiceKey(val name: String, val type: KClass<*>)
