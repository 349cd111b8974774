/*
 * Koin factories for districts: each lookup builds new instances. The service reads BASE_URL and
 * API_VERSION from Koin properties.
 */
package com.talviza.shared.district.di

import com.talviza.shared.district.data.DistrictService
import com.talviza.shared.district.domain.usecase.GetDistrictsUseCase
import org.koin.dsl.module

val districtModule = module {
    factory { DistrictService(getProperty("BASE_URL"), getProperty("API_VERSION")) }
    factory { GetDistrictsUseCase(get(), get()) }
}
