/* Stand-in server's dashboard routes (see StubServer.kt). */
package com.talviza.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

const val PENDING = "menunggu_tte"
const val SIGNED = "selesai"
const val REJECTED = "pengajuan_ditolak"

/** A yyyy-MM-dd date (a time after it is ignored); blank means no bound. */
fun date(text: String?): LocalDate? = text?.take(10)?.takeIf { it.isNotBlank() }?.let(LocalDate::parse)

fun Letter.submittedWithin(call: Call) =
    date(call.param("start_date"))?.let { !submittedAt.isBefore(it) } != false &&
        date(call.param("end_date"))?.let { !submittedAt.isAfter(it) } != false

/** The dashboard counted from [letters]: summary cards, letters by type and status, in against out per month. */
private fun StubState.dashboard(letters: List<Letter>): JsonObject {
    fun items(counts: Map<String, Int>) = buildJsonArray { counts.forEach { (label, n) -> add(buildJsonObject { put("label", label); put("value", n) }) } }
    return buildJsonObject {
        put("data", buildJsonObject {
            put("summary", items(linkedMapOf(
                "Surat Masuk" to letters.size,
                "Diproses" to letters.count { it.status == PENDING },
                "Selesai" to letters.count { it.status == SIGNED },
                "Ditolak" to letters.count { it.status == REJECTED },
            )))
            put("by_type", items(letterTypes.associate { type -> type.name to letters.count { it.letterTypeId == type.id } }.filterValues { it > 0 }))
            put("by_status", items(letterStatuses.associate { status -> status.label to letters.count { it.status == status.value } }.filterValues { it > 0 }))
            put("service_ratio", buildJsonArray {
                letters.groupBy { it.submittedAt.toString().take(7) }.toSortedMap().forEach { (month, inMonth) ->
                    add(buildJsonObject {
                        put("label", month)
                        put("incoming", inMonth.size)
                        put("outgoing", inMonth.count { it.status == SIGNED })
                    })
                }
            })
        })
    }
}

/** The dashboards (public, by district; the officer's own), the announcements and the districts. */
fun StubServer.dashboardRoutes() {
    route("GET", "dashboard") { call ->
        val district = call.param("district_id")?.toInt()
        ok(state.dashboard(state.letters.filter { it.submittedWithin(call) && (district == null || it.districtId == district) }))
    }
    route("GET", "users/dashboard") { call ->
        val officer = call.officer()
        ok(state.dashboard(state.letters.filter { it.officerId == officer.id && it.submittedWithin(call) }))
    }
    route("GET", "news-images") {
        ok(buildJsonObject {
            put("data", buildJsonArray {
                state.news.filter { it.active == 1 }.forEach { news ->
                    add(buildJsonObject {
                        put("id", news.id)
                        put("title", news.title)
                        put("description", news.description)
                        put("image", "$baseUrl/${news.image}")
                        put("active", news.active)
                        put("created_by", news.createdBy)
                        put("created_at", LocalDate.now().toString())
                        put("updated_at", LocalDate.now().toString())
                    })
                }
            })
        })
    }
    route("GET", "districts") {
        ok(buildJsonObject {
            put("data", buildJsonArray { state.districts.forEach { d -> add(buildJsonObject { put("id", d.id); put("name", d.name) }) } })
        })
    }
}
