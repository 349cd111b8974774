/*
 * Renders a titled summary panel: a bold heading above one or more rows of equal-width cards, each
 * showing an icon, a large value and a one-line caption from a SummaryCardModel. The list is first
 * split into rows, then each row divides its width among its cards by weight. Each card tints its
 * border, inner shadow and value text with its model's color.
 */
package com.talviza.feature.dashboard.common.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talviza.core.ui.extension.surroundInnerShadow

/**
 * Holds no state of its own, so the output depends only on title and data; the order of data sets
 * the card order, left to right and then top to bottom.
 */
@Composable
internal fun SummaryCard(
    title: String,
    data: List<SummaryCardModel>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Starts from the theme's labelLarge style but fixes size and weight, so theme changes to
        // those two properties do not reach the heading.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold),
        )

        // More than three items are laid out two per row; otherwise all share a single row.
        val rows: List<List<SummaryCardModel>> = if (data.size > 3) data.chunked(2) else listOf(data)
        // Example: five items chunk into rows of 2, 2 and 1, and the lone last card spans the full
        // width because it is the only weighted child in its row; three items give one row of
        // thirds; an empty list still yields one empty Row that adds 20dp of top padding.
        rows.forEach { items ->
            Row(
                modifier = Modifier.padding(top = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) splits the row width equally after the 10dp gaps, and the fixed 150dp
                // height keeps cards in a row aligned whatever their content; border and shadow
                // use the model color at half alpha over the theme background.
                items.forEach { model ->
                    Card(
                        modifier = Modifier
                            .weight(1f)
                            .height(150.dp)
                            .surroundInnerShadow(
                                shape = RoundedCornerShape(15.dp),
                                blur = 5.dp,
                                spread = 1.dp,
                                color = model.color.copy(alpha = 0.5f),
                            ),
                        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
                        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                        border = BorderStroke(1.dp, model.color.copy(alpha = 0.5f)),
                    ) {
                        // SpaceAround spreads the icon, value and caption evenly over the card's
                        // height left inside the 8dp padding.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.SpaceAround,
                        ) {
                            // A null contentDescription leaves the icon out of accessibility
                            // output, so the two texts below carry the card's meaning.
                            Image(
                                painter = painterResource(model.icon),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(top = 6.dp)
                                    .size(50.dp),
                            )
                            // The value uses the model color at full opacity, which makes it stand
                            // out from the half-alpha border.
                            Text(
                                text = model.value,
                                style = MaterialTheme.typography.labelLarge.copy(
                                    color = model.color,
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Bold,
                                ),
                            )
                            // maxLines = 1 keeps the caption on one line, and the marquee keeps
                            // scrolling it when it is wider than the card, so a long title remains
                            // readable without wrapping.
                            Text(
                                text = model.title,
                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                ),
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
    }
}
