/*
 * Koin module with no definitions of its own; it only includes updateProfileOfficerModule.
 */
package com.talviza.feature.confirmprofileofficer.di

import com.talviza.feature.updateprofileofficer.di.updateProfileOfficerModule
import org.koin.dsl.module

val confirmOfficerModule = module {
    includes(updateProfileOfficerModule)
}
