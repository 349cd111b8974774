/*
 * Serializable object used as a route; it holds no state and takes no arguments.
 */
package com.talviza.app_petugas.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object PublicDashboardRoute
