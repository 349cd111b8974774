/*
 * Navigation destination without parameters, made serializable so it can act as a route.
 */
package com.talviza.app_petugas.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object OTPRoute
