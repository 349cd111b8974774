package com.talviza.core.ui.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

@Composable
fun InputLabel(
    label: String,
    modifier: Modifier = Modifier,
    isRequired: Boolean = false,
    color: Color = MaterialTheme.colorScheme.onBackground
) = Text(
    text = buildAnnotatedString {
        withStyle(SpanStyle(color)) { append(label) }
        // The asterisk marks a required input and always uses the theme error color, whatever
        // color the label is given.
        if (isRequired) withStyle(SpanStyle(MaterialTheme.colorScheme.error)) { append("*") }
    },
    modifier = modifier
)
