/*
 * Lists the device's network interfaces as name and up-state records, skipping any interface whose
 * reading throws.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.net.NetworkInterface

internal class NetworkInterfacesCollector(private val itemSource: ItemSource) : () -> List<ItemSource.Interface> {

    override fun invoke(): List<ItemSource.Interface> {
        // Only the per-interface reads below are wrapped; an exception from enumerating the
        // interfaces reaches the caller.
        val networkInterfaces = NetworkInterface.getNetworkInterfaces().toList()
        val networkInterfacesResults = mutableListOf<Outcome<ItemSource.Interface, Throwable>>()
        networkInterfaces.forEach {
            networkInterfacesResults.add(
                try {
                    // Reading each interface inside its own try keeps one failing interface from
                    // losing the others.
                    Success(
                        ItemSource.Interface(
                            it.name,
                            it.isUp
                        )
                    )
                } catch (e: Throwable) {
                    Failure(e)
                }
            )
        }
        // mapNotNull drops every null returned by getOrDefault(null), so failed interfaces are
        // left out and the rest keep their order.
        val networkInterfacesSuccessful = networkInterfacesResults.mapNotNull { it.getOrDefault(null) }
        return networkInterfacesSuccessful
    }
}
