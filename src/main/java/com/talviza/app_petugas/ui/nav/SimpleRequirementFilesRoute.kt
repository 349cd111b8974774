/*
 * Parameterless navigation destination; @Serializable allows it to be used as a typed route.
 */
package com.talviza.app_petugas.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object SimpleRequirementFilesRoute
