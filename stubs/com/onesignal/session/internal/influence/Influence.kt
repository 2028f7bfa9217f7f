// A plain stand-in for the push-notification SDK's session influence (not the real SDK).
package com.onesignal.session.internal.influence

class Influence
