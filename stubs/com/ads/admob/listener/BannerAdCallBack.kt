// Stand-in for the ad SDK's BannerAdCallBack (not available here).
package com.ads.admob.listener

interface BannerAdCallBack : AdCallback
