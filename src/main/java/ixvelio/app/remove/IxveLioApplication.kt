/*
 * Sets up process-wide services once at start: stores the instance for static access, initialises
 * Firebase and debug logging, then starts Koin with one module that binds the AI service as a
 * singleton and declares both view models.
 */
package ixvelio.app.remove

import android.app.Application
import com.google.firebase.FirebaseApp
import editor.EditPhotoViewModel
import ixvelio.app.remove.network.AiService
import ixvelio.app.remove.network.LocalAiService
import lh.HomeViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import timber.log.Timber

class IxveLioApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Assigned before the other setup steps, so the lateinit instance can be read by anything
        // they run; reading it before onCreate throws.
        instance = this
        FirebaseApp.initializeApp(this)
        Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@IxveLioApplication)
            modules(module {
                single<AiService> { LocalAiService() }
                viewModel { HomeViewModel() }
                // get() resolves the AiService single declared above, so every EditPhotoViewModel
                // shares one LocalAiService.
                viewModel { EditPhotoViewModel(get(), androidApplication()) }
            })
        }
    }

    companion object {
        lateinit var instance: IxveLioApplication
    }
}
