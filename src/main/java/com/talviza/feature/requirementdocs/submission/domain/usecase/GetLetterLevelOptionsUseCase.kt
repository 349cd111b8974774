/*
 * Hands back the repository's letter level options unchanged; the operator invoke lets callers
 * call the instance like a function.
 */
package com.talviza.feature.requirementdocs.submission.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.requirementdocs.common.domain.IReqDocsRepository
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetLetterLevelOptionsUseCase : KoinComponent {

	/**
	 * Lazy Koin lookup, resolved at the first invoke rather than when the use case is built.
	 */
	private val repository: IReqDocsRepository by inject()

	operator fun invoke(): Flow<Resource<InputOptions>> {
		return repository.getLetterLevelOptions()
	}
}
