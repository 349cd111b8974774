/* Stand-in server's letter queue, PDF, signing and history routes (see StubServer.kt). */
package com.talviza.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A one-page PDF showing [lines]. */
fun pdf(lines: List<String>): ByteArray {
    val text = lines.mapIndexed { i, line -> "BT /F1 14 Tf 50 ${780 - 24 * i} Td (${line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET" }
        .joinToString("\n")
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.toByteArray().size} >>\nstream\n$text\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

fun StubServer.fileUrl(letter: Letter) = if (letter.hasFile) "$baseUrl/${apiVersion}files/letters/${letter.id}.pdf" else null

fun StubState.statusLabel(status: String) = letterStatuses.firstOrNull { it.value == status }?.label ?: status

/** A letter as the lists send it; [status] is what its status field says. */
fun StubServer.letterJson(letter: Letter, status: String): JsonObject = buildJsonObject {
    put("id", letter.id.toString())
    put("number", letter.number)
    put("title", letter.title)
    put("submission_date", letter.submittedAt.toString())
    put("requested_by", letter.requestedBy)
    put("status", status)
    put("information", JsonPrimitive(letter.information))
    put("file_url", JsonPrimitive(fileUrl(letter)))
}

/** Letters of [call]'s officer that pass its search, dates and letter type. */
fun StubServer.officersLetters(call: Call, officer: Officer): List<Letter> {
    val search = call.param("search")?.lowercase()
    val type = (call.param("letter_type_id") ?: call.param("letter_type"))?.toInt()
    return state.letters.filter {
        it.officerId == officer.id && it.submittedWithin(call) && (type == null || it.letterTypeId == type) &&
            (search == null || listOf(it.number, it.title, it.requestedBy).any { field -> search in field.lowercase() })
    }.sortedByDescending { it.submittedAt }
}

/** The pending letters of [officer] named by the comma list [ids]; any other id is refused. */
private fun StubServer.pendingLetters(officer: Officer, ids: String?): List<Letter> {
    val wanted = ids.orEmpty().split(',').filter { it.isNotBlank() }.map { it.trim().toIntOrNull() ?: throw HttpError(422, "Unknown letter $it.") }
    if (wanted.isEmpty()) throw HttpError(422, "No letter was chosen.", mapOf("id" to "This field is required."))
    return wanted.map { id ->
        state.letters.firstOrNull { it.id == id && it.officerId == officer.id && it.status == PENDING }
            ?: throw HttpError(422, "Letter $id is not waiting for your signature.")
    }
}

/**
 * The officer's queue and history (the letters processed), their letter types and statuses, the
 * letters' files, and signing and rejecting them.
 */
fun StubServer.letterRoutes() {
    route("GET", "submissions/tasks") { call ->
        val officer = call.officer()
        val status = call.param("letter_status")
        page(call, "submissions/tasks", officersLetters(call, officer)
            .filter { it.status == PENDING && (status == null || it.status == status) }
            .map { letterJson(it, state.statusLabel(it.status)) })
    }
    route("GET", "letter-types") { call ->
        call.officer()
        ok(buildJsonObject { put("data", buildJsonArray { state.letterTypes.forEach { add(buildJsonObject { put("id", it.id); put("name", it.name) }) } }) })
    }
    route("GET", "files/letters/{file}") { call ->
        val letter = state.letters.firstOrNull { "${it.id}.pdf" == call.pathParams["file"] && it.hasFile } ?: throw HttpError(404, "Not found.")
        val signed = if (letter.status == SIGNED) listOf("Signed digitally on ${letter.processedAt}") else emptyList()
        Reply(200, bytes = pdf(listOf(letter.number, letter.title, "Requested by ${letter.requestedBy}") + signed), contentType = "application/pdf")
    }
    route("GET", "submissions/histories") { call ->
        val officer = call.officer()
        val status = call.param("letter_status")
        page(call, "submissions/histories", officersLetters(call, officer)
            .filter { it.status != PENDING && (status == null || it.status == status) }
            .map { letterJson(it, it.status) })
    }
    route("GET", "letter-statuses") { call ->
        call.officer()
        ok(buildJsonObject {
            put("data", buildJsonArray { state.letterStatuses.forEach { add(buildJsonObject { put("label", it.label); put("value", it.value) }) } })
        })
    }
    route("POST", "submissions/sign") { call ->
        val officer = call.officer()
        val errors = listOf("passphrase", "tte_nik").filter { call.field(it).isNullOrBlank() }.associateWith { "This field is required." }
        if (errors.isNotEmpty()) throw HttpError(422, "The passphrase and NIK are required.", errors)
        if (call.field("tte_nik") != officer.nik) throw HttpError(422, "The NIK is not the signer's.", mapOf("tte_nik" to "Does not match."))
        if (call.field("passphrase") != officer.passphrase) throw HttpError(422, "Wrong passphrase.", mapOf("passphrase" to "Wrong passphrase."))
        val letters = pendingLetters(officer, call.field("id"))
        letters.forEach { it.status = SIGNED; it.processedAt = LocalDate.now() }
        ok(buildJsonObject { put("message", "${letters.size} letter(s) signed.") })
    }
    route("POST", "submissions/reject") { call ->
        val officer = call.officer()
        val reason = call.field("keterangan")
        if (reason.isNullOrBlank()) throw HttpError(422, "A rejection reason is required.", mapOf("keterangan" to "This field is required."))
        val letters = pendingLetters(officer, call.field("id"))
        letters.forEach { it.status = REJECTED; it.information = reason; it.processedAt = LocalDate.now() }
        ok(buildJsonObject { put("message", "${letters.size} letter(s) rejected.") })
    }
}
