/*
 * Registers the letter-type service and its use case as Koin factories. The service reads BASE_URL
 * and API_VERSION from Koin properties.
 */
package com.talviza.shared.lettertype

import com.talviza.shared.lettertype.data.LetterTypeService
import com.talviza.shared.lettertype.domain.GetLetterTypeOptionsUseCase
import org.koin.dsl.module

val letterTypeModule = module {
    factory { LetterTypeService(getProperty("BASE_URL"), getProperty("API_VERSION")) }
    factory { GetLetterTypeOptionsUseCase() }
}
