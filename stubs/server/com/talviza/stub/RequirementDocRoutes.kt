/* Stand-in server's requirement document routes (see StubServer.kt). */
package com.talviza.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

const val PAGE_SIZE = 10

/** [items] as the page the `page` parameter asks for (1-based), with a next_page_url while more follow. */
fun StubServer.page(call: Call, path: String, items: List<JsonObject>): Reply {
    val page = call.param("page")?.toInt() ?: 1
    val lastPage = maxOf(1, (items.size + PAGE_SIZE - 1) / PAGE_SIZE)
    fun url(n: Int) = if (n in 1..lastPage) JsonPrimitive("$baseUrl/$apiVersion$path?page=$n") else JsonPrimitive(null as String?)
    return ok(buildJsonObject {
        put("data", buildJsonObject {
            put("current_page", page)
            put("data", JsonArray(items.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)))
            put("next_page_url", url(page + 1))
            put("prev_page_url", url(page - 1))
            put("links", buildJsonArray {
                (1..lastPage).forEach { n -> add(buildJsonObject { put("url", url(n)); put("label", "$n"); put("active", n == page) }) }
            })
            put("per_page", PAGE_SIZE)
            put("total", items.size)
            put("last_page", lastPage)
        })
    })
}

/** The letter types to apply for with their required documents, and their levels and categories. */
fun StubServer.requirementDocRoutes() {
    route("GET", "requirement-docs") { call ->
        val search = call.param("search")?.lowercase()
        val level = call.param("level")
        val category = call.param("kategori_surat_id")?.toInt()
        val docs = state.requirementDocs.filter {
            (search == null || search in it.title.lowercase()) && (level == null || it.level == level) &&
                (category == null || it.categoryId == category)
        }
        page(call, "requirement-docs", docs.map { doc ->
            buildJsonObject {
                put("id", doc.id)
                put("nama_layanan", doc.title)
                put("jenis_surat", doc.letterType)
                put("level_surat", state.letterLevels.first { it.level == doc.level }.label)
                put("kategori_surat_id", doc.categoryId)
                put("berkas_persyaratan", buildJsonArray {
                    doc.documents.forEachIndexed { i, name -> add(buildJsonObject { put("id", i + 1); put("berkas_persyaratan", name); put("required", true) }) }
                })
            }
        })
    }
    route("GET", "letter-levels") {
        ok(buildJsonObject {
            put("data", buildJsonArray { state.letterLevels.forEach { add(buildJsonObject { put("level", it.level); put("level_surat", it.label) }) } })
        })
    }
    route("GET", "letter-categories") {
        ok(buildJsonObject {
            put("data", buildJsonArray {
                state.letterCategories.forEach { add(buildJsonObject { put("kategori_surat_id", it.id); put("kategori_surat", it.name) }) }
            })
        })
    }
}
