/*
 * Lets an implementer satisfy AttributeHolder by naming another holder, whose OpenTelemetry
 * attributes are read again on each getAttributes call.
 */
package com.valmenex;

import io.opentelemetry.api.common.Attributes;

public interface AttributesDelegate extends AttributeHolder {

    @Override
    default Attributes getAttributes() {
        return getDelegate().getAttributes();
    }

    AttributeHolder getDelegate();
}
