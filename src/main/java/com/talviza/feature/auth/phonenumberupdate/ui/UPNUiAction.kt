/*
 * Lists every user action the phone-number update screen can send: clearing the result, setting
 * one of three fields, or submitting.
 */
package com.talviza.feature.auth.phonenumberupdate.ui

sealed class UPNUiAction {
    data object ResetUpdateResult : UPNUiAction()

    data class SetNikOrNip(val nikOrNip: String) : UPNUiAction()
    data class SetNoKkOrFingerId(val noKkOrFingerId: String) : UPNUiAction()
    data class SetPhoneNumber(val phoneNumber: String) : UPNUiAction()

    data class Submit(val isForPetugas: Boolean) : UPNUiAction()
}
