/*
 * Passes through the repository's letter category options as a Flow of Resource-wrapped
 * InputOptions, with no mapping or filtering.
 */
package com.talviza.feature.requirementdocs.submission.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.requirementdocs.common.domain.IReqDocsRepository
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetLetterCategoryOptionsUseCase : KoinComponent {

	/**
	 * Koin resolves this lazily, so the lookup happens at the first invoke, not at construction.
	 */
	private val repository: IReqDocsRepository by inject()

	operator fun invoke(): Flow<Resource<InputOptions>> {
		return repository.getLetterCategoryOptions()
	}
}
