package com.valmenex;

public interface TimedEventSink {
  /**
   * Receives one event together with a timestamp given in nanoseconds.
   */
  void accept(long nanos, Attributes event);
}
