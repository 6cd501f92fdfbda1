// Stand-in for the ad SDK's ContentAd (not available here): no ads ever load, so no value exists.
package com.ads.admob.data

abstract class ContentAd
