/*
 * Defines the letter-type model that the list screens show, the repository contract they read
 * from, and sample entries for previews.
 */
package com.talviza.feature.requirementdocs.common.domain

import androidx.paging.PagingData
import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.flow.Flow

/** A letter type one can apply for, and the documents it requires. */
data class RequirementDoc(
    val id: Int,
    val title: String,
    val letterType: String,
    val letterLevel: String,
    val requirementDocs: List<String>,
)

/**
 * Sample data only; ReqDocListComposables wraps it in PagingData.from for its preview.
 */
val requirementDocDummies = listOf(
    RequirementDoc(1, "Surat Keterangan Usaha", "Resmi", "Kelurahan", listOf("KTP", "KK")),
    RequirementDoc(2, "Surat Keterangan Domisili", "Resmi", "Kelurahan", listOf("KTP")),
)

interface IReqDocsRepository {
    /** The letter types page by page, narrowed by level, category and a search of the title. */
    fun getRequirementDocs(level: String?, letterCategoryId: Int?, searchKeyword: String?): Flow<PagingData<RequirementDoc>>
    /**
     * Each flow emits Resource states for one option list, and the view model stores each emission
     * as it comes.
     */
    fun getLetterCategoryOptions(): Flow<Resource<InputOptions>>
    fun getLetterLevelOptions(): Flow<Resource<InputOptions>>
}
