/*
 * Renders one requirement document as a bordered, slightly raised card showing a document icon
 * beside the document's title, with a preview entry point for the design tool.
 */
package com.talviza.feature.requirementdocs.submission.ui.parts

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.talviza.core.ui.R
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.core.ui.theme.backgroundLight
import com.talviza.feature.requirementdocs.common.domain.RequirementDoc

@Composable
fun ReqDocView(data: RequirementDoc, modifier: Modifier = Modifier) {
    // The caller's modifier comes first and fillMaxWidth and wrapContentHeight are appended to it,
    // so the card always spans the available width while its height follows the title's line
    // count.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        colors = CardDefaults.cardColors().copy(containerColor = backgroundLight),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.5.dp),
        border = BorderStroke(0.25.dp, MaterialTheme.colorScheme.secondary)
    ) {
        // CenterVertically keeps the icon centred against the title column when a long title wraps
        // onto several lines.
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both children carry weights, so the row's inner width is split 1:4 between the icon
            // slot and the title column; the end padding sits inside the icon's share. A null
            // content description makes accessibility services skip the icon.
            Image(
                painter = painterResource(id = R.drawable.doc_circle_blue),
                contentDescription = null,
                modifier = Modifier
                    .size(35.dp)
                    .weight(1f)
                    .padding(end = 16.dp)
            )
            Column(
                modifier = Modifier
                    .weight(4f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 1.3em line height scales with the 14sp font, giving about 18.2sp per wrapped
                // line.
                Text(
                    text = data.title,
                    lineHeight = 1.3.em,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }
}
/**
 * The preview renders with a Turkish locale applied.
 */
@Preview(showBackground = true, locale = "tr")
@Composable
fun ReqDocView_Preview() {
    TALVIZATheme {
    }
}
