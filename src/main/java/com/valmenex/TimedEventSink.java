/*
 * A callback that receives a nanosecond time and an event's attributes.
 */
package com.valmenex;

import io.opentelemetry.api.common.Attributes;

public interface TimedEventSink {
  void accept(long nanos, Attributes event);
}
