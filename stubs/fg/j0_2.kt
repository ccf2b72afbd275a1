// Stand-in for the obfuscated fg.j0_2, the SDK's coroutine exception handler (registered under "sdk").
package fg

typealias j0_2 = kotlinx.coroutines.CoroutineExceptionHandler
