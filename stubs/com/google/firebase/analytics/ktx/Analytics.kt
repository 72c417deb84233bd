package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import services.ServiceApp

/** Stand-in for the analytics-ktx extension: the analytics stand-in of the initialised app. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(ServiceApp.get().appContext)
