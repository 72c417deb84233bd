package com.google.firebase.ktx

/** Stand-in for Firebase's Kotlin entry point: the receiver of the `analytics` extension. */
object Firebase
