// Stand-in for Firebase's Firebase entry object (Firebase is not available here).
package com.google.firebase

object Firebase
