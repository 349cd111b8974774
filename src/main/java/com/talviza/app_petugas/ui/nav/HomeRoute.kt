/*
 * Argument-free navigation destination; being an object, one shared instance serves every
 * navigation.
 */
package com.talviza.app_petugas.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object HomeRoute
