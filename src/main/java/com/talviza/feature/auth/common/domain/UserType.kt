/*
 * Distinguishes the two kinds of account that can sign in.
 */
package com.talviza.feature.auth.common.domain

/** Who signs in; [value] is what the login request sends as tipe_user. */
enum class UserType(val value: String) {
    OFFICER("petugas"),
    CITIZEN("penduduk"),
}
