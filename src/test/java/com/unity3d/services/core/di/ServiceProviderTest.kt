package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.AndroidInitializeBoldSDK
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.AndroidTriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.properties.ClientProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ServiceProviderTest {
    @Test
    fun initializeWiresTheServiceGraph() {
        // Set before initialize; the privacy data source below writes into this application's
        // files.
        ClientProperties.setApplicationContext(RuntimeEnvironment.getApplication())
        val registry = ServiceProvider.initialize()
        // Unnamed services are keyed by the empty name; named ones, such as "privacy.pb", by their
        // name.
        val boldSdk = registry.resolveService<InitializeBoldSDK>(ServiceKey("", InitializeBoldSDK::class)) as AndroidInitializeBoldSDK
        val show = registry.resolveService<LegacyShowUseCase>(ServiceKey("", LegacyShowUseCase::class))
        val adPlayer = registry.resolveService<GetAdPlayer>(ServiceKey("", GetAdPlayer::class)) as CommonGetAdPlayer
        val load = registry.resolveService<Load>(ServiceKey("", Load::class)) as AndroidLoad
        val completed = (boldSdk.handleGatewayInitializationResponse as AndroidHandleGatewayInitializationResponse)
            .triggerInitializationCompletedRequest as AndroidTriggerInitializationCompletedRequest
        val transactions = boldSdk.eventObservers.transactionEventObserver

        val session = registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class))
        // Every user must share the one SessionRepository instance.
        for (s in listOf(boldSdk.sessionRepository, show.sessionRepository, adPlayer.sessionRepository, load.sessionRepository,
            show.sendOperativeEventApi.operativeEventRequest.sessionRepository)) assertSame(session, s)
        val gateway = registry.resolveService<GatewayClient>(ServiceKey("", GatewayClient::class))
        // Every user must share the one GatewayClient instance.
        for (g in listOf(boldSdk.gatewayClient, load.gatewayClient, completed.gatewayClient, transactions.gatewayClient)) assertSame(gateway, g)

        assertTrue(boldSdk.getRequestPolicy is GetInitRequestPolicy)
        // The init and completion requests share the init policy; the transaction observer uses
        // the other policy, a separate instance from the one load holds.
        assertSame(boldSdk.getRequestPolicy, completed.getRequestPolicy)
        assertTrue(transactions.getRequestPolicy is GetOtherRequestPolicy)
        assertNotSame(transactions.getRequestPolicy, load.getRequestPolicy)

        assertSame(Dispatchers.Default, boldSdk.defaultDispatcher)
        assertSame(Dispatchers.Default, adPlayer.defaultDispatcher)
        assertSame(Dispatchers.Main, show.main)
        assertSame(Dispatchers.Main, boldSdk.triggerInitializeListener.dispatcher)

        // The privacy data source keeps its bytes in privacy.pb in the app's files.
        val privacy = registry.resolveService<ByteStringDataSource>(ServiceKey("privacy.pb", ByteStringDataSource::class))
        runBlocking { privacy.dataStore.updateData { byteArrayOf(7, 8) } }
        // The file holds exactly the bytes written, with nothing added around them.
        assertArrayEquals(byteArrayOf(7, 8), File(RuntimeEnvironment.getApplication().filesDir, "privacy.pb").readBytes())

        val missing = assertThrows(IllegalStateException::class.java) {
            registry.resolveService<Any>(ServiceKey("nothing", Load::class))
        }
        // The failure message names the missing key.
        assertTrue(missing.message!!.contains("nothing"))
    }
}
