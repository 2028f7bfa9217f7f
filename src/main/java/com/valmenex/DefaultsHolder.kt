/*
 * An empty class whose constructor takes a nullable marker argument and ignores it.
 */
package com.valmenex

import kotlin.jvm.internal.DefaultConstructorMarker

class DefaultsHolder(marker: DefaultConstructorMarker?) {

}
