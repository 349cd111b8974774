/*
 * Lays out caller content in a full-width, 80.dp gradient row clipped to a shape whose bottom
 * corners are rounded by default. Children are spread to both ends and centred vertically.
 */
package com.talviza.core.ui.parts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.backgroundGradient

@Composable
fun SmallTopBar(
    modifier: Modifier = Modifier,
    horizontal: Arrangement.Horizontal = Arrangement.SpaceBetween,
    vertical: Alignment.Vertical = Alignment.CenterVertically,
    horizontalPadding: Dp = 16.dp,
    shape: Shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp),
    content: @Composable () -> Unit,
) {
    // The caller's modifier is applied first, so an earlier height such as SimpleTopAppBar's 50.dp
    // constrains the 80.dp set here. Padding follows backgroundGradient, so the background also
    // spans the padded edges.
    Row(
        modifier = modifier
            .backgroundGradient(shape)
            .fillMaxWidth()
            .height(80.dp)
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = horizontal,
        verticalAlignment = vertical,
    ) {
        content()
    }
}
