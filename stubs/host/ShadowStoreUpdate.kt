// Stands in for the store's update service behind Play Core's AppUpdateManagerFactory (no store on this host):
// create hands out one shared FakeAppUpdateManager, Play Core's own testing class, which answers "no update" until a
// test's or a run's own call makes one available, e.g. ShadowStoreUpdate.store.setUpdateAvailable(code,
// AppUpdateType.IMMEDIATE). Each test starts with a new one.
package host

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

@Implements(AppUpdateManagerFactory::class)
class ShadowStoreUpdate {
    companion object {
        private var shared: FakeAppUpdateManager? = null

        /** The store's answer for this app. */
        @JvmStatic
        val store: FakeAppUpdateManager
            get() = shared ?: FakeAppUpdateManager(RuntimeEnvironment.getApplication()).also { shared = it }

        @JvmStatic
        @Implementation
        protected fun create(context: Context): AppUpdateManager = store

        @JvmStatic
        @Resetter
        fun reset() {
            shared = null
        }
    }
}
