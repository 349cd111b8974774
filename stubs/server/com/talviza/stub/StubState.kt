package com.talviza.stub

import java.io.File
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Officer(
    val id: Int,
    val nip: String,
    @SerialName("finger_id") var fingerId: String,
    val nik: String,
    val name: String,
    @SerialName("no_hp") var phoneNumber: String,
    val passphrase: String,
    @SerialName("profile_complete") var profileComplete: Boolean,
)

/** A bearer token the server issued; valid for everything once the OTP was verified. */
class Session(val officerId: Int, var verified: Boolean = false)

/** The server's whole state, seeded from the data file and then changed by the calls. */
@Serializable
class StubState(
    val officers: MutableList<Officer> = mutableListOf(),
    /** How long an OTP code lasts, in seconds. */
    @SerialName("otp_seconds") var otpSeconds: Long = 120,
) {
    @kotlinx.serialization.Transient
    val sessions = mutableMapOf<String, Session>()
    @kotlinx.serialization.Transient
    val otps = mutableMapOf<Int, Otp>()

    fun issueToken(officer: Officer): String = UUID.randomUUID().toString().also { sessions[it] = Session(officer.id) }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }
        fun load(seed: File): StubState = json.decodeFromString(serializer(), seed.readText())
    }
}
