package com.valmenex

/** Base of the sources that hand out a value. */
interface AsyncSource
