/*
 * Immutable pair of a non-null String key and a non-null OpenTelemetry Value with value-based
 * equality. The constructor rejects a null in either field with a NullPointerException that names
 * the field. equals compares both fields. hashCode starts at 1, then for each field multiplies by
 * 1000003 and XORs in that field's hash, so objects that are equal always hash alike.
 */
package com.valmenex;

import io.opentelemetry.api.common.Value;

public final class KeyValueImpl {

    public final String key;
    public final Value<?> value;

    public KeyValueImpl(final String key, final Value<?> value) {
        if (key == null) {
            throw new NullPointerException("Null key");
        }
        this.key = key;

        if (value == null) {
            throw new NullPointerException("Null value");
        }
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof KeyValueImpl) {
            final KeyValueImpl that = (KeyValueImpl) o;
            return this.key.equals(that.key) && this.value.equals(that.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.key.hashCode();
        h *= 1000003;
        h ^= this.value.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "KeyValueImpl{"
                + "key=" + this.key + ", "
                + "value=" + this.value
                + "}";
    }
}
