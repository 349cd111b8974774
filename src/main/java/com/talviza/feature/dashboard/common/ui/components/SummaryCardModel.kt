/*
 * Display data for a summary card.
 */
package com.talviza.feature.dashboard.common.ui.components

import androidx.compose.ui.graphics.Color
import kotlinx.datetime.Clock

data class SummaryCardModel(
    val color: Color,
    val title: String,
    val icon: Int,
    val value: String,
) {
    /**
     * The current nanosecond-of-second is appended, so two equal cards, or two reads of one card,
     * usually get different ids.
     */
    val id: String
        get() = "$title$value${Clock.System.now().nanosecondsOfSecond}"
}
