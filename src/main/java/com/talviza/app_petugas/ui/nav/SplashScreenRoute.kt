/*
 * Serializable singleton route with no fields, so navigating to it passes no data.
 */
package com.talviza.app_petugas.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object SplashScreenRoute
