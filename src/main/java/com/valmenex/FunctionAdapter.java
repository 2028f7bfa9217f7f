/*
 * A Guava Function that dispatches on kind: kind 0 looks up a ValueGraph edge value, and any other
 * kind escapes a string.
 */
package com.valmenex;

import com.google.common.base.Function;
import com.google.common.escape.Escaper;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.ValueGraph;

public final class FunctionAdapter implements Function {
  public final int kind;
  public final Object target;

  public FunctionAdapter(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public Object apply(Object input) {
    switch (kind) {
      // target must be a ValueGraph and input an EndpointPair; an absent edge yields null. Any
      // other kind casts target to Escaper and input to String.
      case 0: return ((ValueGraph) target).edgeValueOrDefault((EndpointPair) input, null);
      default: { return ((Escaper) target).escape((String) input); }
    }
  }
}
