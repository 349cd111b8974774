/*
 * Stand-in for Google's reCAPTCHA SDK, which no registry here serves and which is a sign-in
 * service: it has only the members LoginForm calls. A client starts for any non-blank site key
 * and answers each action with a fresh token; the stand-in server accepts any token that came.
 */
package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

class RecaptchaAction private constructor(val action: String) {
    companion object {
        val LOGIN = RecaptchaAction("login")
    }
}

class RecaptchaClient internal constructor(private val siteKey: String) {
    /**
     * Makes a random token locally, while the real SDK fetches one from Google's reCAPTCHA
     * service.
     */
    suspend fun execute(action: RecaptchaAction): Result<String> =
        Result.success("stand-in-${action.action}-${UUID.randomUUID()}")
}

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String): Result<RecaptchaClient> =
        if (siteKey.isBlank()) Result.failure(IllegalArgumentException("No reCAPTCHA site key"))
        else Result.success(RecaptchaClient(siteKey))
}
