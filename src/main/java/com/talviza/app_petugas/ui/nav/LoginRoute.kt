/*
 * Serializable singleton destination; it carries no fields, so no arguments are passed.
 */
package com.talviza.app_petugas.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object LoginRoute
