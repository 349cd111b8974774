/*
 * Shows a rejection notice as a rounded, elevated card: an info icon on the left, then a bold
 * fixed heading above the given reason text, with a red accent stripe painted down the card's left
 * edge. The preview renders it with a sample two-item reason.
 */
package com.talviza.feature.submissionhistory.docpreview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.submissionhistory.R

/**
 * The reason is shown as passed in; a null reason goes through Kotlin's toString, which renders
 * the text "null".
 */
@Composable
fun RejectedReason(modifier: Modifier = Modifier, reason: String? = null) = Card(
    modifier = modifier
        .fillMaxWidth()
        .padding(8.dp),
    shape = RoundedCornerShape(8.dp),
    colors = CardDefaults.cardColors(
        containerColor = Color(0xFFFEE9E9)
    ),
    elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
) {
    // The stripe's width of 20 is in raw pixels, not dp, and the stroke is centred on x = 0, so
    // about 10 px lies inside the row and the rest falls outside its left edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawWithCache {
                // onDrawWithContent replaces the row's default drawing, so the icon and text only
                // appear because drawContent is called; calling it after drawLine paints them over
                // the stripe.
                onDrawWithContent {
                    // Accent bar along the left edge of the card
                    drawLine(
                        color = Color(0xFFF15D5D),
                        start = Offset.Zero,
                        end = Offset(0f, size.height),
                        strokeWidth = 20f
                    )
                    drawContent()
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 8dp top padding matches the Column's padding, so the icon lines up with the heading.
        Image(
            painter = painterResource(id = R.drawable.info_icon),
            contentDescription = "Ditolak",
            modifier = Modifier
                .padding(
                    start = 8.dp, top = 8.dp
                )
                .size(26.dp)
        )
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Alasan Ditolak",
                color = Color(0xFFF15D5D),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            // At 12sp, a 1.2em line height gives lines about 14.4sp apart, keeping multi-line
            // reasons compact.
            Text(
                reason.toString(),
                color = Color(0xFFF58E8E),
                fontSize = 12.sp,
                lineHeight = 1.2.em
            )
        }
    }
}

@Preview(
    device = "spec:id=reference_portrait_normal"
)
@Composable
fun RejectedCardPreview() = TALVIZATheme(false, false) {
    // The raw string is not trimmed, so it starts with a newline and keeps the source indentation
    // before each numbered line.
    RejectedReason(
        reason = """
            1. Foto KTP tidak bisa di baca dengan jelas,
            2. Nama tidak sesuai dengan foto KTP."""
    )
}
