package com.valmenex

import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.sdk.internal.Signal
import io.opentelemetry.sdk.internal.StandardComponentId
import io.opentelemetry.sdk.internal.StandardComponentId.ExporterType
import java.util.function.Supplier

/** Exporter health metrics in the legacy form: one set of counters per exporter type. */
class LegacyExporterMetrics(@JvmField val meterProvider: Supplier<*>, @JvmField val exporterType: ExporterType)

/** Exporter health metrics after the semantic conventions, with the server's attributes. */
class SemanticExporterMetrics(
    @JvmField val meterProvider: Supplier<*>,
    @JvmField val signal: Signal,
    @JvmField val componentId: StandardComponentId,
    @JvmField val attributes: Attributes,
)

/** Records nothing. */
object NoopExporterMetrics

object Defaults {
    @JvmField
    val noopMetrics: Any = NoopExporterMetrics
}

object ServerKeys {
    @JvmField
    val address: AttributeKey<String> = AttributeKey.stringKey("server.address")

    @JvmField
    val port: AttributeKey<Long> = AttributeKey.longKey("server.port")
}
