/*
 * Flattens the nested requirement-docs response into domain models, keeping each document's fields
 * and only the berkasPersyaratan value of each requirement entry.
 */
package com.talviza.feature.requirementdocs.common.data

import com.talviza.feature.requirementdocs.common.data.remote.response.RequirementDocsResponse
import com.talviza.feature.requirementdocs.common.domain.RequirementDoc

fun RequirementDocsResponse.toModel(): List<RequirementDoc> = data.data.map { doc ->
    RequirementDoc(doc.id, doc.title, doc.letterType, doc.letterLevel, doc.requirementDocs.map { it.berkasPersyaratan })
}
