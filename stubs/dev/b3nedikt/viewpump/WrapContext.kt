// Stand-in for viewpump's WrapContext (dev.b3nedikt.viewpump), missing from the viewpump 4.0.7 AAR served here,
// whose ViewPumpAppCompatDelegate takes wrapContext as a (Context) -> Context.
package dev.b3nedikt.viewpump

import android.content.Context

fun interface WrapContext : (Context) -> Context
