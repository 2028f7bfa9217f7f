// Stand-ins for Google Play services client internals (the GoogleApiClient state machine and the
// credential service clients, obfuscated in the served libraries), not the real thing.
package com.valmenex

import android.content.Context
import android.os.Bundle
import android.os.IInterface
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.BaseImplementation
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/** A client bound to the restore-credential service. */
open class RestoreCredentialClient(private val service: IInterface?) {
    open fun getService(): IInterface? = service
}

/** A client bound to the identity-credential service. */
open class IdentityCredentialClient(private val service: IInterface?) {
    open fun getService(): IInterface? = service
}

/** One state of a GoogleApiClient. */
interface ClientState {
    fun begin()
    fun connect()
    fun disconnect(): Boolean
    fun execute(call: BaseImplementation.ApiMethodImpl<*, *>): BaseImplementation.ApiMethodImpl<*, *>
}

/** Told of one API's failure to connect. */
interface CompositeClientCallbacks {
    fun onApiConnectionFailed(connectionResult: ConnectionResult?, api: Api<*>?, isOptional: Boolean)
}

/** Told how one half of a composite client connected. */
interface ClientStateCallbacks {
    fun onClientConnected(bundle: Bundle?)
    fun onClientConnectionSuspended(cause: Int, flag: Boolean)
    fun onClientConnectionFailed(connectionResult: ConnectionResult)
}

/** A client made of two halves, connected when both are. */
class CompositeApiClient(@JvmField val callbacks: ConnectionCallbacks) {
    @JvmField val lock: Lock = ReentrantLock()
    @JvmField var connectionHint: Bundle? = null
    @JvmField var firstResult: ConnectionResult? = null
    @JvmField var secondResult: ConnectionResult? = null
    @JvmField var suspendForwarded = false

    companion object {
        @JvmStatic
        fun checkCompletion(client: CompositeApiClient) {
            if (client.firstResult?.isSuccess == true && client.secondResult?.isSuccess == true) {
                client.callbacks.onConnected(client.connectionHint)
            }
        }

        @JvmStatic
        fun handleSuspension(client: CompositeApiClient, cause: Int, flag: Boolean) {
            client.callbacks.onConnectionSuspended(cause)
        }
    }
}

/** The state a GoogleApiClient's states share. */
class ApiClientStateHolder(@JvmField val context: Context) {
    class Owner {
        @JvmField var scopes: Set<Any?> = emptySet()
    }

    @JvmField val owner = Owner()
    @JvmField val clients: MutableMap<Any?, Api.Client> = HashMap()
    @JvmField val lock: Lock = ReentrantLock()
    @JvmField val condition: Condition = lock.newCondition()
    @JvmField var state: ClientState = ConnectingState(this, null, null, null, null, lock, context)
    @JvmField var settings: Any? = null
    @JvmField var apiFlags: Any? = null
    @JvmField var availability: Any? = null
    @JvmField var clientBuilder: Any? = null
}

/** The state while a GoogleApiClient connects. */
class ConnectingState(
    @JvmField val holder: ApiClientStateHolder,
    @JvmField val settings: Any?,
    @JvmField val apiFlags: Any?,
    @JvmField val availability: Any?,
    @JvmField val clientBuilder: Any?,
    @JvmField val lock: Lock,
    @JvmField val context: Context,
) : ClientState {
    override fun begin() {}
    override fun connect() {}
    override fun disconnect(): Boolean = true
    override fun execute(call: BaseImplementation.ApiMethodImpl<*, *>) = call
}
