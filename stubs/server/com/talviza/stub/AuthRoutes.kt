/* Stand-in server's sign-in, OTP and phone number routes (see StubServer.kt). */
package com.talviza.stub

import kotlin.random.Random
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A code sent to the officer's phone, good until [expiresAt] (epoch ms). */
class Otp(val code: String, val expiresAt: Long, val sentTo: String)

/** Sign-in: login, the WhatsApp OTP (printed here instead of sent) and the phone number update. */
fun StubServer.authRoutes() {
    route("POST", "users/login") { call ->
        val errors = listOf("username", "password", "g-recaptcha-response", "tipe_user")
            .filter { call.field(it).isNullOrBlank() }.associateWith { "This field is required." }
        if (errors.isNotEmpty()) throw HttpError(422, "The given data was invalid.", errors)
        if (call.field("tipe_user") != "petugas") throw HttpError(422, "This app is for officers.", mapOf("username" to "Not an officer account."))
        val officer = state.officers.firstOrNull { it.nip == call.field("username") && it.fingerId == call.field("password") }
            ?: throw HttpError(422, "Wrong NIP or fingerprint ID.", mapOf("password" to "Wrong NIP or fingerprint ID."))
        ok(buildJsonObject {
            put("message", "Login succeeded.")
            put("data", buildJsonObject {
                put("username", officer.nip)
                put("no_hp", officer.phoneNumber)
                put("token", state.issueToken(officer))
                put("complete_profile", officer.profileComplete)
            })
        })
    }
    route("GET", "users/otp") { call ->
        val officer = call.officer(verified = false)
        val code = "%06d".format(Random.nextInt(1_000_000))
        state.otps[officer.id] = Otp(code, System.currentTimeMillis() + state.otpSeconds * 1000, officer.phoneNumber)
        println("OTP for NIP ${officer.nip} sent to ${officer.phoneNumber}: $code")
        ok(buildJsonObject {
            put("message", "OTP sent.")
            put("data", buildJsonObject {
                put("username", officer.nip)
                put("no_hp", officer.phoneNumber)
                put("token", call.token())
                put("otp_time", state.otpSeconds)
            })
        })
    }
    route("POST", "users/otp") { call ->
        val officer = call.officer(verified = false)
        val otp = state.otps[officer.id]
        when {
            otp == null || otp.code != call.field("otp") -> throw HttpError(422, "Wrong OTP code.")
            otp.expiresAt < System.currentTimeMillis() -> throw HttpError(422, "The OTP code has expired.")
        }
        state.otps.remove(officer.id)
        state.sessions.getValue(call.token()).verified = true
        ok(buildJsonObject {
            put("message", "OTP verified.")
            put("data", buildJsonObject {
                put("username", officer.nip)
                put("token", call.token())
            })
        })
    }
    route("PUT", "users/update") { call ->
        val officer = call.officer(verified = false)
        val errors = buildMap {
            if (call.field("nip") != officer.nip) put("nip", "NIP does not match.")
            if (call.field("finger_id") != officer.fingerId) put("finger_id", "Fingerprint ID does not match.")
            if (!phonePattern.matches(call.field("no_hp").orEmpty())) put("no_hp", "Phone number must be 11 to 15 digits.")
        }
        if (errors.isNotEmpty()) throw HttpError(422, "The given data was invalid.", errors)
        officer.phoneNumber = call.field("no_hp")!!
        ok(buildJsonObject {
            put("message", "Phone number updated.")
            put("data", buildJsonObject {
                put("username", officer.nip)
                put("no_hp", officer.phoneNumber)
                put("token", call.token())
            })
        })
    }
}
