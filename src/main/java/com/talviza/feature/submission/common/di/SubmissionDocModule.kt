/*
 * Registers the submission feature's Koin dependencies by including the form module's definitions.
 */
package com.talviza.feature.submission.common.di

import com.talviza.feature.submission.form.di.submissionFormModule
import org.koin.dsl.module

val submissionDocModule = module {
	includes(submissionFormModule)
}
