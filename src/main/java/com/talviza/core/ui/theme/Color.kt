package com.talviza.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val onPrimaryLight = Color(0xFFFFFFFF)
val secondaryLight = Color(0xFF26A0FC)
val onSecondaryLight = Color(0xFFFFFFFF)
val errorLight = Color(0xFFD32F2F)
val onErrorLight = Color(0xFFFFFFFF)
val backgroundLight = Color(0xFFF8F9FF)
val onBackgroundLight = Color(0xFF191C20)
val surfaceLight = Color(0xFFF8F9FF)
val onSurfaceLight = Color(0xFF191C20)

val primaryDark = Color(0xFF9ECAFF)
val onPrimaryDark = Color(0xFF003258)
val backgroundDark = Color(0xFF111418)
val onBackgroundDark = Color(0xFFE1E2E8)

/** Primary colour; the splash gradient runs from it to its darker variant. */
val PrimaryLight = Color(0xFF1565C0)
val PrimaryVariantLight = Color(0xFF0D47A1)

val disabledInputContainer = Color(0xFFE0E0E0)

/** Banner and top bar gradient, from the primary colour to its darker variant. */
val gradientColors: List<Color>
    @Composable get() = listOf(PrimaryLight, PrimaryVariantLight)
