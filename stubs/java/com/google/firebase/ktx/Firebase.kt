// Stand-in for Firebase, written from this project's callers: the receiver of the Kotlin
// extensions (Firebase.analytics, Firebase.remoteConfig).
package com.google.firebase.ktx

object Firebase
