/*
 * A push registrar and callback sink that does nothing: registration always reports an ERROR
 * status with no token, and callbacks finish at once.
 */
package com.valmenex;

import com.onesignal.user.internal.subscriptions.SubscriptionStatus;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PushRegistrationStub implements PushRegistrar, CallbackSink {

    @Nullable
    @Override
    public Object registerForPush(@NotNull Continuation<? super PushRegistration> $completion) {
        // Returning a value rather than COROUTINE_SUSPENDED completes the suspend call
        // immediately, without touching the continuation.
        return new PushRegistration(null, SubscriptionStatus.ERROR);
    }

    @Nullable
    @Override
    public Object fireCallback(@Nullable String url, @NotNull Continuation<? super Unit> $completion) {
        // The url is ignored and the call completes at once with Unit.
        return Unit.INSTANCE;
    }
}
