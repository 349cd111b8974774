package com.talviza.common.util

import kotlinx.datetime.LocalDateTime

/**
 * Phone numbers are kept without the country code or trunk zero: "6281234567890" and
 * "081234567890" both become "81234567890". Applying it again changes nothing; null gives "".
 */
fun phoneNumberFormat(phoneNumber: String?): String {
    val number = phoneNumber.orEmpty().trim()
    return when {
        number.startsWith("+62") -> number.removePrefix("+62")
        number.startsWith("62") -> number.removePrefix("62")
        number.startsWith("08") -> number.removePrefix("0")
        else -> number
    }
}

/** The date as yyyy-MM-dd, the form shown in the date fields and sent as a filter. */
fun toStringFormat(date: LocalDateTime): String = date.date.toString()
