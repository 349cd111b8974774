/* Stand-in server's citizen profile, options and submission routes (see StubServer.kt). */
package com.talviza.stub

import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private val requiredProfileFields = listOf(
    "desa_id", "rt", "rw", "agama_id", "nik", "tempat_lahir", "hubungan_keluarga_id", "jenis_kelamin_id", "pendidikan_id",
    "kecamatan_id", "alamat", "pekerjaan_id", "status_pernikahan_id",
)
private val numericProfileFields = setOf("desa_id", "golongan_darah_id", "kecamatan_id")

/** The citizen side: the personal profile with its options, and submissions (new ones from a letter type's template, and drafts). */
fun StubServer.citizenRoutes() {
    route("GET", "citizens/profile") { call ->
        val user = call.officer()
        val profile = state.citizenProfiles["${user.id}"]
        ok(buildJsonObject {
            put("data", buildJsonObject {
                put("id", user.id); put("user_id", user.id); put("active", if (profile != null) 1 else 0)
                profile?.forEach { (key, value) -> if (key in numericProfileFields) put(key, value.toIntOrNull()) else put(key, value) }
            })
        })
    }
    route("PUT", "citizens/profile") { call ->
        val user = call.officer()
        val fields = call.body.mapValues { (it.value as? JsonPrimitive)?.contentOrNull.orEmpty() }
        val errors = buildMap {
            requiredProfileFields.filter { fields[it].isNullOrBlank() }.forEach { put(it, "This field is required.") }
            if (!phonePattern.matches(fields["no_hp"].orEmpty())) put("no_hp", "Phone number must be 11 to 15 digits.")
            if (!fields["desa_id"].isNullOrBlank() && state.subDistricts.none { "${it.id}" == fields["desa_id"] && "${it.districtId}" == fields["kecamatan_id"] }) {
                put("desa_id", "Not a sub-district of this district.")
            }
        }
        if (errors.isNotEmpty()) throw HttpError(422, "The given data was invalid.", errors)
        state.citizenProfiles["${user.id}"] = fields
        ok(buildJsonObject { put("message", "Profile saved.") })
    }
    route("GET", "options/{path}") { call ->
        call.officer()
        val options = state.options[call.pathParams["path"]] ?: throw HttpError(404, "Not found.")
        ok(buildJsonObject { put("data", buildJsonArray { options.forEach { add(buildJsonObject { put("id", it.id); put("key", it.key); put("value", it.value) }) } }) })
    }
    route("GET", "districts/{id}/sub-districts") { call ->
        call.officer()
        val subDistricts = state.subDistricts.filter { "${it.districtId}" == call.pathParams["id"] }
        ok(buildJsonObject { put("data", buildJsonArray { subDistricts.forEach { add(buildJsonObject { put("id", it.id); put("name", it.name) }) } }) })
    }

    fun template(id: Int?) = state.requirementDocs.firstOrNull { it.id == id } ?: throw HttpError(404, "Unknown letter type.")
    fun ownSubmission(call: Call, id: String?): Submission {
        val user = call.officer()
        return state.submissions.firstOrNull { "${it.id}" == id && it.userId == user.id } ?: throw HttpError(404, "Submission not found.")
    }
    route("GET", "submissions/template") { call ->
        call.officer()
        val doc = template(call.param("jenis_layanan_id")?.toIntOrNull())
        ok(buildJsonObject {
            put("data", buildJsonObject {
                put("berkas_persyaratan_id", buildJsonArray {
                    doc.documents.forEachIndexed { i, name ->
                        add(buildJsonObject { put("id", i + 1); put("berkas_persyaratan", name); put("required", true); put("max_size", state.maxFileMb) })
                    }
                })
                put("variable_id", buildJsonArray {
                    doc.variables.forEach { add(buildJsonObject { put("id", it.id); put("variable", it.name); put("required", it.required); put("default", it.default) }) }
                })
            })
        })
    }
    route("GET", "submissions/draft") { call ->
        val submission = ownSubmission(call, call.param("pengajuan_id"))
        val doc = template(submission.templateId)
        ok(buildJsonObject {
            put("data", buildJsonObject {
                put("berkas_persyaratan", buildJsonArray {
                    doc.documents.forEachIndexed { i, name ->
                        add(buildJsonObject {
                            put("id", "${i + 1}"); put("label", name); put("required", true); put("max_size", state.maxFileMb)
                            put("path", submission.files["${i + 1}"]?.let { "files/submissions/${submission.id}/${it.name}" })
                        })
                    }
                })
                put("formulir", buildJsonArray {
                    doc.variables.forEach {
                        add(buildJsonObject {
                            put("key", "${it.id}"); put("label", it.name); put("value", submission.values["${it.id}"])
                            put("required", it.required); put("default", it.default)
                        })
                    }
                })
            })
        })
    }
    route("POST", "submissions") { call ->
        val user = call.officer()
        val submission = Submission((state.submissions.maxOfOrNull { it.id } ?: 0) + 1, user.id, template(call.field("jenis_layanan_id")?.toIntOrNull()).id)
        store(call, submission)
        state.submissions += submission
        ok(buildJsonObject { put("message", "Submission sent.") })
    }
    route("PUT", "submissions/{id}") { call ->
        store(call, ownSubmission(call, call.pathParams["id"]))
        ok(buildJsonObject { put("message", "Submission updated.") })
    }
}

/**
 * Checks the call's values and documents, with those [submission] already holds, against its
 * template's rules (required values and documents, the size limit), then keeps them. A default
 * variable takes the applicant's name from the profile sent.
 */
private fun StubServer.store(call: Call, submission: Submission) {
    val doc = state.requirementDocs.first { it.id == submission.templateId }
    val values = (call.body["formulir"] as? JsonObject).orEmpty().mapValues { it.value.jsonPrimitive.content }
    val files = (call.body["berkas_persyaratan"] as? JsonArray).orEmpty().map { it.jsonObject }.associate { file ->
        file.getValue("id").jsonPrimitive.content to
            StoredFile(file.getValue("name").jsonPrimitive.content, Base64.getDecoder().decode(file.getValue("content").jsonPrimitive.content).size)
    }
    val errors = buildMap {
        doc.variables.filter { it.required && !it.default && values["${it.id}"].isNullOrBlank() }.forEach { put("formulir.${it.id}", "${it.name} is required.") }
        doc.documents.forEachIndexed { i, name ->
            val file = files["${i + 1}"] ?: submission.files["${i + 1}"]
            if (file == null) put("berkas_persyaratan.${i + 1}", "$name is required.")
            else if (file.size > state.maxFileMb * 1024 * 1024) put("berkas_persyaratan.${i + 1}", "$name is larger than ${state.maxFileMb} MB.")
        }
    }
    if (errors.isNotEmpty()) throw HttpError(422, errors.values.joinToString(" "), errors)
    val name = call.body["profile"]?.jsonObject?.get("nama_lengkap")?.jsonPrimitive?.contentOrNull.orEmpty()
    submission.values += values + doc.variables.filter { it.default }.associate { "${it.id}" to name }
    submission.files += files
}
