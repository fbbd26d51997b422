// Stand-in for Firebase Analytics, which Maven Central does not serve and whose service no machine
// here reaches: instead of sending events, it keeps each one in memory, in order, in loggedEvents.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** Each logged event's name and a copy of the Bundle it was given, oldest first. */
    val loggedEvents = mutableListOf<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle) {
        loggedEvents += name to Bundle(params)
    }

    companion object {
        private val instance by lazy { FirebaseAnalytics() }

        /** One instance for the process, whatever context is given. */
        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): FirebaseAnalytics = instance
    }
}
