/*
 * Builds a top bar row from an optional back button, a title inside SmallTopBar and optional
 * caller-supplied actions. Passing onBack both adds the button and rounds the row's bottom-start
 * corner. The slots split the row width by weights 0.75, 5 and 1.
 */
package com.talviza.core.ui.parts

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talviza.core.ui.R
import com.talviza.core.ui.backgroundGradient

@Composable
fun SimpleTopAppBar(
    title: String,
    actions: @Composable ((Modifier) -> Unit)? = null,
    onBack: (() -> Unit)? = null
) {

    // With all three slots present, the title gets 5 of 6.75 weight units, about 74% of the width.
    // With only the title, it takes the whole row.
    Row(
        modifier = Modifier.backgroundGradient(
            shape = if (onBack != null) RoundedCornerShape(bottomStart = 20.dp) else RectangleShape
        ) ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,

        ) {

        if (onBack != null) {
            IconButton(
                onClick = onBack,
                modifier = Modifier.weight(0.75f),
                colors = IconButtonDefaults.iconButtonColors()
            ) {
                // Uses a fixed English description and the default tint, unlike backArrowIcon
                // below.
                Icon(
                    contentDescription = "Back",
                    imageVector = Icons.AutoMirrored.Default.ArrowBack,
                )
            }
        }

        // The zero-radius shape replaces SmallTopBar's rounded default. This 50.dp height comes
        // earlier in the chain than SmallTopBar's own 80.dp, so it bounds the bar to 50.dp.
        SmallTopBar(
            shape = RoundedCornerShape(0.dp),
            modifier = Modifier
                .height(50.dp)
                .weight(5f)
        ) {
            // basicMarquee animates only when the single line overflows its width, and
            // Int.MAX_VALUE iterations keep it repeating.
            Text(
                text = title, modifier = Modifier
                    .basicMarquee(iterations = Int.MAX_VALUE),
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onPrimary,
                )
            )
        }

        // weight exists only in RowScope, so it is passed to actions as the argument. Content that
        // does not apply it gets no weighted share.
        actions?.let {
            it(Modifier.weight(1f))
        }
    }
}

/**
 * Draws the back arrow with the localized R.string.back description, tinted onPrimary.
 */
internal val backArrowIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        stringResource(R.string.back),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}
