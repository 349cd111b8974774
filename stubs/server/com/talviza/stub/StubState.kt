/* Stand-in server's in-memory state, seeded from seed.json (see StubServer.kt). */
package com.talviza.stub

import java.io.File
import java.time.LocalDate
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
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
    @SerialName("email_dinas") var emailGov: String = "",
    var email: String = "",
    @SerialName("opd_id") var opdId: Int? = null,
    var pangkat: String = "",
    @SerialName("status_pegawai") var employeeStatus: String = "",
    @SerialName("nama_wilayah") val regionName: String = "",
    @SerialName("tipe_wilayah") val regionType: String = "",
    @SerialName("kecamatan") val district: String = "",
    @SerialName("desa") val subDistrict: String = "",
)

@Serializable
data class Opd(val id: Int, @SerialName("nama_wilayah") val name: String)

/** An entry of an option list: ranks, religions, professions, marriage statuses. */
@Serializable
data class Option(val id: Int, val key: String, val value: String)

@Serializable
data class LetterType(val id: Int, val name: String)

@Serializable
data class LetterStatus(val value: String, val label: String)

@Serializable
data class District(val id: Int, val name: String)

@Serializable
data class News(
    val id: Int,
    val title: String,
    val description: String,
    val image: String,
    val active: Int,
    @SerialName("created_by") val createdBy: String,
)

/** A letter a citizen applied for, waiting for (or processed by) its officer. */
@Serializable
data class Letter(
    val id: Int,
    val number: String,
    val title: String,
    @SerialName("letter_type_id") val letterTypeId: Int,
    @SerialName("district_id") val districtId: Int,
    @SerialName("requested_by") val requestedBy: String,
    @SerialName("officer_id") val officerId: Int,
    var status: String,
    var information: String? = null,
    @SerialName("has_file") val hasFile: Boolean = true,
    @SerialName("days_ago") private val daysAgo: Long = 0,
    @SerialName("processed_days_ago") private val processedDaysAgo: Long? = null,
) {
    /** Seed dates are relative to today, so "this month" always has letters. */
    @Transient
    val submittedAt: LocalDate = LocalDate.now().minusDays(daysAgo)
    @Transient
    var processedAt: LocalDate? = processedDaysAgo?.let { LocalDate.now().minusDays(it) }
}

@Serializable
data class LetterLevel(val level: String, @SerialName("level_surat") val label: String)

@Serializable
data class LetterCategory(@SerialName("kategori_surat_id") val id: Int, @SerialName("kategori_surat") val name: String)

/** A letter type one can apply for, with the documents it requires. */
@Serializable
data class RequirementDoc(
    val id: Int,
    @SerialName("nama_layanan") val title: String,
    @SerialName("jenis_surat") val letterType: String,
    val level: String,
    @SerialName("kategori_surat_id") val categoryId: Int,
    val documents: List<String>,
    /** The form's variables; a default one is filled from the applicant's profile. */
    val variables: List<Variable> = emptyList(),
)

@Serializable
data class Variable(val id: Int, val name: String, val required: Boolean, val default: Boolean = false)

@Serializable
data class SubDistrict(val id: Int, @SerialName("district_id") val districtId: Int, val name: String)

@Serializable
data class StoredFile(val name: String, val size: Int)

/** A citizen's application for a letter type: values by variable id, documents by document id (from 1). */
@Serializable
data class Submission(
    val id: Int,
    @SerialName("user_id") val userId: Int,
    @SerialName("template_id") val templateId: Int,
    val values: MutableMap<String, String> = mutableMapOf(),
    val files: MutableMap<String, StoredFile> = mutableMapOf(),
)

/** A bearer token the server issued; valid for everything once the OTP was verified. */
class Session(val officerId: Int, var verified: Boolean = false)

/** The server's whole state, seeded from the data file and then changed by the calls. */
@Serializable
class StubState(
    val officers: MutableList<Officer> = mutableListOf(),
    /** How long an OTP code lasts, in seconds. */
    @SerialName("otp_seconds") var otpSeconds: Long = 120,
    @SerialName("letter_types") val letterTypes: List<LetterType> = emptyList(),
    @SerialName("letter_statuses") val letterStatuses: List<LetterStatus> = emptyList(),
    val districts: List<District> = emptyList(),
    val news: List<News> = emptyList(),
    val letters: MutableList<Letter> = mutableListOf(),
    @SerialName("letter_levels") val letterLevels: List<LetterLevel> = emptyList(),
    @SerialName("letter_categories") val letterCategories: List<LetterCategory> = emptyList(),
    @SerialName("requirement_docs") val requirementDocs: List<RequirementDoc> = emptyList(),
    val opd: List<Opd> = emptyList(),
    val pangkat: List<Option> = emptyList(),
    /** The citizen profile's option lists, by path. */
    val options: Map<String, List<Option>> = emptyMap(),
    @SerialName("sub_districts") val subDistricts: List<SubDistrict> = emptyList(),
    /** Citizen profiles by user id: the request's fields. */
    @SerialName("citizen_profiles") val citizenProfiles: MutableMap<String, Map<String, String>> = mutableMapOf(),
    /** The size limit of every submitted document. */
    @SerialName("max_file_mb") val maxFileMb: Double = 1.0,
    val submissions: MutableList<Submission> = mutableListOf(),
) {
    @Transient
    val sessions = mutableMapOf<String, Session>()
    @Transient
    val otps = mutableMapOf<Int, Otp>()

    fun issueToken(officer: Officer): String = UUID.randomUUID().toString().also { sessions[it] = Session(officer.id) }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }
        fun load(seed: File): StubState = json.decodeFromString(serializer(), seed.readText())
    }
}
