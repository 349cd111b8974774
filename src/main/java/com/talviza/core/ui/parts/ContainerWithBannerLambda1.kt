package com.talviza.core.ui.parts

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talviza.core.ui.R
import com.talviza.core.ui.theme.AppTypography
import com.talviza.core.ui.theme.onPrimaryLight

/**
 * Uses the fixed onPrimaryLight colour instead of the active colour scheme; lineHeight equals
 * fontSize at 20sp, so wrapped lines get no extra spacing.
 */
internal val ContainerWithBannerLambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = stringResource(R.string.welcome),
        modifier = Modifier.padding(top = 20.dp),
        color = onPrimaryLight,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
        style = AppTypography.headlineSmall.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    )
}
