package com.alvarel.caterpillar.analytics

import android.content.Context

class AnalyticsInitializer(applicationContext: Context)
