package com.talviza.core.ui.theme

import androidx.compose.material3.Typography

val AppTypography = Typography()
