/*
 * Pins down small behaviours of notification, registry, event and task helpers through direct
 * calls and assertions, with Robolectric supplying the Android classes they touch. Each test
 * builds its own objects, so no state passes from one test to the next. The coroutine tests use
 * short timeouts to show that a waiter was not woken: withTimeoutOrNull gives null when the wait
 * is still blocked after 50 ms.
 */
package com.valmenex

import android.content.Intent
import com.google.android.datatransport.Priority
import com.google.firebase.components.DependencyException
import com.google.firebase.events.Event
import com.google.firebase.events.Publisher
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.android.gms.tasks.TaskCompletionSource
import com.onesignal.user.internal.subscriptions.SubscriptionStatus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationPiecesTest {
    @Test
    fun channelsAndLimit() {
        val restored = NotificationChannels.createRestoredChannel()
        assertEquals("restored_OS_notifications" to 2, restored.id to restored.importance)
        val fallback = NotificationChannels.createFallbackChannel()
        assertEquals("fcm_fallback_notification_channel" to 3, fallback.id to fallback.importance)
        // The limit is read through the INSTANCE singleton, so this value holds for the whole
        // process.
        assertEquals(49, NotificationLimits.INSTANCE.maxNumberOfNotifications)
    }

    @Test
    fun willDisplayEventHeldThenDroppedWakesItsWaiterOnce() = runBlocking {
        val notification = DisplayableNotification()
        val event: NotificationEvent = NotificationWillDisplayEvent(notification)
        // The first preventDefault() only holds the notification: discard stays false and the
        // display waiter is not woken.
        event.preventDefault()
        val held = event as NotificationWillDisplayEvent
        assertTrue(held.isPreventDefault && !held.discard)
        assertNull(withTimeoutOrNull(50) { notification.displayWaiter.waitForWake() })
        // Calling preventDefault(true) on an already held event sets discard and wakes the waiter
        // with false.
        event.preventDefault(true)
        assertTrue(held.isPreventDefault && held.discard)
        assertEquals(false, notification.displayWaiter.waitForWake())
        // A second wait times out, so the wake is delivered only once.
        assertNull(withTimeoutOrNull(50) { notification.displayWaiter.waitForWake() })
        assertTrue(event.notification === notification)

        val single = DisplayableNotification()
        // Discarding without an earlier hold does not wake this notification's waiter.
        NotificationWillDisplayEvent(single).preventDefault(true)
        assertNull(withTimeoutOrNull(50) { single.displayWaiter.waitForWake() })
    }

    @Test
    fun clickResultSerialisesWithItsActionId() {
        // A null url is left out of the JSON rather than written as null.
        assertEquals("""{"actionId":"a1"}""", InAppMessageAction("a1", null).toJSONObject().toString())
        assertEquals("""{"actionId":"a1","url":"u"}""", InAppMessageAction("a1", "u").toJSONObject().toString())
    }

    @Test
    fun registryBuilderKeepsRegistrationOrder() {
        val builder = ComponentRegistryBuilder()
        val byClass = builder.register(String::class.java)
        val byFactory = builder.register { _: ComponentContainer -> 5 }
        val byInstance = builder.register(listOf(1))
        // build() keeps the registrations in the order the three register calls were made.
        assertEquals(listOf(byClass, byFactory, byInstance), builder.build().registrations)
        // Each register overload yields its own registration kind: a class, a factory lambda or a
        // ready instance.
        assertTrue(byClass is ClassRegistration<*> && byFactory is FactoryRegistration<*> && byInstance is InstanceRegistration<*>)
    }

    @Test
    fun publisherRefusesUndeclaredEventsAndForwardsDeclaredOnes() {
        val received = mutableListOf<Event<*>>()
        // Only String events are declared, and the delegate publisher records whatever gets
        // through.
        val publisher = ValidatingPublisher(setOf(String::class.java), Publisher { received += it })
        val declared = Event(String::class.java, "x")
        publisher.publish(declared)
        assertEquals(listOf<Event<*>>(declared), received)
        // An Integer event is not declared, so publish throws DependencyException and never
        // reaches the delegate; the size check below confirms it.
        assertThrows(DependencyException::class.java) { publisher.publish(Event(Int::class.javaObjectType, 1)) }
        assertEquals(1, received.size)
    }

    @Test
    fun pushRegistrationStubAnswersErrorAtOnce() = runBlocking {
        val registration = PushRegistrationStub().registerForPush()
        // The stub answers at once with no id and an ERROR status, without suspending on any
        // outside call.
        assertNull(registration.id)
        assertEquals(SubscriptionStatus.ERROR, registration.status)
    }

    @Test
    fun valueClassesCompareAndPrint() {
        val ext = MessagingClientEventExtension.getDefaultInstance()
        val a = ClientEvent(ext, Priority.VERY_LOW, ProductData(5))
        assertEquals(a, ClientEvent(ext, Priority.VERY_LOW, ProductData(5)))
        assertEquals(a.hashCode(), ClientEvent(ext, Priority.VERY_LOW, ProductData(5)).hashCode())
        assertNotEquals(a, ClientEvent(ext, Priority.HIGHEST, ProductData(5)))
        // No code was given, so toString prints code=null ahead of the payload, priority and
        // nested product data.
        assertEquals("Event{code=null, payload=$ext, priority=VERY_LOW, productData=ProductData{productId=5}}", a.toString())
        assertEquals(ProductData(null), ProductData(null))
        assertNotEquals(ProductData(5), ProductData(6))
        // A ProductData with a null id always hashes to the fixed value 1000003.
        assertEquals(1000003, ProductData(null).hashCode())
        // A null payload is rejected at construction with NullPointerException.
        assertThrows(NullPointerException::class.java) { ClientEvent(null, Priority.DEFAULT, null) }
    }

    @Test
    fun requestsCompleteTheirTasks() {
        val intentRequest = IntentRequest(Intent("x"))
        (intentRequest.result as TaskCompletionSource<Any?>).setResult(null)
        assertTrue(intentRequest.result.task.isComplete)
        val dataRequest = DataRequest(RequestPayload())
        // A new DataRequest's task stays pending until something sets its result.
        assertFalse(dataRequest.result.task.isComplete)
        (dataRequest.result as TaskCompletionSource<Any?>).setResult("done")
        assertEquals("done", dataRequest.result.task.result)
    }
}
