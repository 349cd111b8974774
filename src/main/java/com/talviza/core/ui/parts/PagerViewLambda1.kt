package com.talviza.core.ui.parts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.talviza.core.ui.R

/**
 * The RowScope receiver fits row-based content slots; the label comes from string resources for
 * localisation.
 */
internal val PagerViewLambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.reset_filter),
        fontWeight = FontWeight.Bold
    )
}
