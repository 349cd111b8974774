package com.talviza.app_petugas

import android.app.Application
import com.talviza.app_petugas.di.appModule
import com.talviza.common.di.commonModule
import com.talviza.data.di.dataModule
import com.talviza.feature.auth.di.authModule
import com.talviza.feature.dashboard.exposed.di.dashboardExposedModule
import com.talviza.feature.dashboard.user.di.dashboardUserModule
import com.talviza.feature.officertask.common.di.officerTaskModules
import com.talviza.feature.confirmprofileofficer.di.confirmOfficerModule
import com.talviza.feature.requirementdocs.common.di.requirementDocModule
import com.talviza.feature.settings.di.settingsModule
import com.talviza.feature.submission.common.di.submissionDocModule
import com.talviza.feature.submissionhistory.common.di.submissionHistoryModule
import com.talviza.feature.updateprofileofficer.di.updateProfileOfficerModule
import com.talviza.shared.auth.di.authSharedModule
import com.talviza.shared.formprofile.di.formProfileModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/** Every module the app uses; each feature adds its own. */
val appModules = listOf(
    appModule,
    commonModule,
    dataModule,
    authSharedModule,
    authModule,
    dashboardExposedModule,
    dashboardUserModule,
    requirementDocModule,
    confirmOfficerModule,
    updateProfileOfficerModule,
    settingsModule,
    officerTaskModules,
    submissionHistoryModule,
    submissionDocModule,
    formProfileModule,
)

class TalvizaApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Robolectric makes a new Application for every test, while Koin is process-global.
        if (GlobalContext.getOrNull() != null) return
        startKoin {
            androidContext(this@TalvizaApp)
            properties(
                mapOf(
                    "BASE_URL" to getString(R.string.base_url),
                    "API_VERSION" to getString(R.string.api_version),
                    "IS_OFFICER" to resources.getBoolean(R.bool.is_officer),
                    "RECAPTCHA_KEY_ID" to getString(R.string.recaptcha_key_id),
                )
            )
            modules(appModules)
        }
    }
}
