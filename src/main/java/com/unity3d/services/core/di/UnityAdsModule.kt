package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.services.core.domain.ISDKDispatchers
import fg.j0_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Builds what the factories do not construct themselves: the coroutine scopes (a dispatcher, the
 * "sdk" exception handler and the public job), that job, and the data stores kept in the app's files.
 */
internal class UnityAdsModule {
    /**
     * In a + b, b's element replaces a's element of the same key. The three elements here have
     * distinct keys, so none is dropped.
     */
    fun transactionCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.io + errorHandler + parentJob)

    fun getTokenCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.default + errorHandler + parentJob)

    /**
     * Runs on dispatchers.main, with sdkContext added as given.
     */
    fun omidCoroutineScope(dispatchers: ISDKDispatchers, sdkContext: j0_2, job: Job): CoroutineScope =
        CoroutineScope(dispatchers.main + sdkContext + job)

    /** Scope of the initialization work, registered as "init_scope". */
    fun initCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.default + errorHandler + parentJob)

    /**
     * The job that public calls run under; a supervisor, so that one failed call does not cancel the
     * others. The repository is taken as the factory hands it in; the job needs nothing from it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun publicApiJob(diagnosticEventRepository: DiagnosticEventRepository): Job = SupervisorJob()

    /**
     * DataStore allows one active instance per file in a process; a second one on "privacy.pb"
     * throws IllegalStateException on use. Build each store once.
     */
    fun privacyDataStore(context: Context, dispatcher: CoroutineDispatcher): DataStore<ByteArray> =
        dataStore(context, dispatcher, "privacy.pb")

    /**
     * This overload wraps an existing store, whichever file it holds.
     */
    fun privacyDataStore(dataStore: DataStore<ByteArray>): ByteStringDataSource = ByteStringDataSource(dataStore)

    fun iapTransactionDataStore(context: Context, dispatcher: CoroutineDispatcher): DataStore<ByteArray> =
        dataStore(context, dispatcher, "iap_transaction.pb")

    /**
     * The SupervisorJob keeps one failed operation from cancelling the store's scope. The file
     * sits under the app's private filesDir.
     */
    private fun dataStore(context: Context, dispatcher: CoroutineDispatcher, fileName: String): DataStore<ByteArray> =
        DataStoreFactory.create(BytesSerializer, scope = CoroutineScope(dispatcher + SupervisorJob())) {
            File(context.filesDir, fileName)
        }

    /** Keeps the bytes of a data store file as they are. */
    private object BytesSerializer : Serializer<ByteArray> {
        /**
         * A missing file reads as this empty array, so a missing file and stored empty bytes look
         * the same.
         */
        override val defaultValue = ByteArray(0)

        override suspend fun readFrom(input: InputStream): ByteArray = input.readBytes()

        override suspend fun writeTo(t: ByteArray, output: OutputStream) = output.write(t)
    }
}
