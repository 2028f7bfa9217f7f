package com.valmenex;

import io.opentelemetry.api.common.Attributes;

/**
 * Anything that carries a set of attributes.
 */
public interface AttributeHolder {
    Attributes getAttributes();
}
