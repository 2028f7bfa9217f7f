/*
 * Binder plumbing for Play services credential calls. The two proxies bind a remote service under
 * its descriptor and re-declare the base helpers as public, so other code can get a parcel with
 * the interface token already written and send it under a transaction code. The callback binders
 * run the other way: the service calls one with code 1. It reads a Status and, when a Parcelable
 * creator is set, a response, then completes its TaskCompletionSource with the result or an API
 * exception.
 */
package com.valmenex

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialResponse
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.identitycredentials.GetCredentialResponse
import com.google.android.gms.tasks.TaskCompletionSource

/** The binder proxy of the restore-credential service. */
class RestoreCredentialServiceProxy(remote: IBinder) :
    com.google.android.gms.internal.auth_blockstore.zza(
        remote, "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService"
    ) {
    public override fun obtainAndWriteInterfaceToken(): Parcel = super.obtainAndWriteInterfaceToken()

    public override fun transactAndReadExceptionReturnVoid(code: Int, data: Parcel) =
        super.transactAndReadExceptionReturnVoid(code, data)
}

/** The binder proxy of the identity-credential service. */
class IdentityCredentialServiceProxy(remote: IBinder) :
    com.google.android.gms.internal.identity_credentials.zza(
        remote, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService"
    ) {
    public override fun obtainAndWriteInterfaceToken(): Parcel = super.obtainAndWriteInterfaceToken()

    public override fun transactAndReadExceptionReturnVoid(code: Int, data: Parcel) =
        super.transactAndReadExceptionReturnVoid(code, data)
}

/**
 * Receives a service's answer: a Status, then the response (if the call has one), and completes
 * the task with the response or the status's error.
 */
open class CredentialCallbackBinder(
    descriptor: String,
    private val creator: Parcelable.Creator<*>?,
    private val source: TaskCompletionSource<Any?>,
) : Binder(), IInterface {
    init {
        // Registering under the descriptor makes interfaceDescriptor non-null for the
        // enforceInterface check below and lets queryLocalInterface return this object in the same
        // process.
        attachInterface(this, descriptor)
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Only code 1 carries the answer; every other code, Binder's built-in ones included, gets
        // the default handling.
        if (code != 1) return super.onTransact(code, data, reply, flags)
        // A parcel whose interface token differs from this callback's descriptor throws
        // SecurityException here.
        data.enforceInterface(interfaceDescriptor!!)
        val status = readTyped(data, Status.CREATOR) as Status
        // The status is read before the response, so the parcel must hold them in that order; with
        // no creator, as for a clear, the response stays null.
        val response = creator?.let { readTyped(data, it) }
        TaskUtil.setResultOrApiException(status, response, source)
        return true
    }

    /**
     * Each Parcelable follows an int marker: zero means null with nothing after it, any other
     * value means the object follows.
     */
    private fun readTyped(data: Parcel, creator: Parcelable.Creator<*>): Any? =
        if (data.readInt() != 0) creator.createFromParcel(data) else null
}

/** Mode 0 answers a clear, 1 a create and 2 a get of a restore credential. */
class RestoreCallbackStub(mode: Int, source: TaskCompletionSource<Any?>) : CredentialCallbackBinder(
    "com.google.android.gms.auth.blockstore.restorecredential.internal." +
        arrayOf("IClear", "ICreate", "IGet")[mode] + "RestoreCredentialCallback",
    arrayOf(null, CreateRestoreCredentialResponse.CREATOR, GetRestoreCredentialResponse.CREATOR)[mode],
    source,
)

/** Answers a get-credential call of the identity-credential service. */
class CredentialCallbackStub(source: TaskCompletionSource<Any?>) : CredentialCallbackBinder(
    "com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks",
    GetCredentialResponse.CREATOR,
    source,
)
