/* Stand-in server's officer profile, its options and logout routes (see StubServer.kt). */
package com.talviza.stub

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal val phonePattern = Regex("\\d{11,15}")
private val emailPattern = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

/** The officer's profile (readable and editable before the OTP check too), its options, and logout. */
fun StubServer.profileRoutes() {
    route("GET", "users/profile") { call ->
        val o = call.officer(verified = false)
        ok(buildJsonObject {
            put("data", buildJsonObject {
                put("id", o.id); put("nik", o.nik); put("nip", o.nip); put("nama", o.name); put("no_hp", o.phoneNumber)
                put("email_dinas", o.emailGov); put("email", o.email); put("opd_id", JsonPrimitive(o.opdId)); put("pangkat", o.pangkat)
                put("status_pegawai", o.employeeStatus); put("finger_id", o.fingerId); put("nama_wilayah", o.regionName)
                put("tipe_wilayah", o.regionType); put("kecamatan", o.district); put("desa", o.subDistrict)
            })
        })
    }
    route("PUT", "users/profile") { call ->
        val officer = call.officer(verified = false)
        val errors = buildMap {
            if (!phonePattern.matches(call.field("no_hp").orEmpty())) put("no_hp", "Phone number must be 11 to 15 digits.")
            if (!emailPattern.matches(call.field("email_dinas").orEmpty())) put("email_dinas", "Not a valid email.")
            if (!emailPattern.matches(call.field("email").orEmpty())) put("email", "Not a valid email.")
            if (state.opd.none { it.id.toString() == call.field("opd_id") }) put("opd_id", "Unknown OPD.")
            if (state.pangkat.none { it.key == call.field("pangkat") }) put("pangkat", "Unknown rank.")
            if (call.field("status_pegawai").isNullOrBlank()) put("status_pegawai", "This field is required.")
            if (call.field("finger_id").isNullOrBlank()) put("finger_id", "This field is required.")
        }
        if (errors.isNotEmpty()) throw HttpError(422, "The given data was invalid.", errors)
        officer.phoneNumber = call.field("no_hp")!!
        officer.emailGov = call.field("email_dinas")!!
        officer.email = call.field("email")!!
        officer.opdId = call.field("opd_id")!!.toInt()
        officer.pangkat = call.field("pangkat")!!
        officer.employeeStatus = call.field("status_pegawai")!!
        officer.fingerId = call.field("finger_id")!!
        officer.profileComplete = true
        ok(buildJsonObject { put("message", "Profile updated.") })
    }
    route("GET", "opd") { call ->
        call.officer(verified = false)
        ok(buildJsonObject { put("data", buildJsonArray { state.opd.forEach { add(buildJsonObject { put("id", it.id); put("nama_wilayah", it.name) }) } }) })
    }
    route("GET", "pangkat") { call ->
        call.officer(verified = false)
        ok(buildJsonObject {
            put("data", buildJsonArray { state.pangkat.forEach { add(buildJsonObject { put("id", it.id); put("key", it.key); put("value", it.value) }) } })
        })
    }
    route("GET", "users/logout") { call ->
        call.officer(verified = false)
        state.sessions.remove(call.token())
        ok(buildJsonObject { put("message", "Logged out.") })
    }
}
