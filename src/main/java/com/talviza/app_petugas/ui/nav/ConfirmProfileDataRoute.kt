/*
 * Navigation destination with no arguments; @Serializable lets it be encoded as a route.
 */
package com.talviza.app_petugas.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object ConfirmProfileDataRoute
