// A plain stand-in for the push-notification SDK's model-change arguments (not the real SDK).
package com.onesignal.common.modeling

class ModelChangedArgs
