// A plain stand-in for the push-notification SDK's model base class (not the real SDK).
package com.onesignal.common.modeling

open class Model
