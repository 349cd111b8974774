/*
 * Renders one submitted letter as a bordered card that shows its number, title, submission date,
 * requester and status. A tap opens the letter through onClick, and a long press calls
 * onLongClick, but only when the letter has a fileUrl. A tap on a letter without a fileUrl instead
 * sets the local showAlert flag, which shows an error dialog until it is dismissed. When
 * multipleSelectActive is true, a checkbox replaces the document icon and reports toggles through
 * onSelect, while the caller keeps the checked state and passes it back as isSelected.
 */
package com.talviza.feature.officertask.tasks.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talviza.core.ui.R
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.core.ui.theme.backgroundLight
import com.talviza.feature.officertask.tasks.domain.SubmittedLetter

/**
 * Holds no state of its own except the alert flag: the caller decides what the open, long-press
 * and select callbacks do, and keeps selection through isSelected.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OfficerTaskItemView(
    data: SubmittedLetter,
    modifier: Modifier = Modifier,
    onClick: (SubmittedLetter) -> Unit,
    onLongClick: (SubmittedLetter) -> Unit,
    multipleSelectActive: Boolean,
    onSelect: (SubmittedLetter) -> Unit,
    isSelected: Boolean,
) {
    // The flag is remembered for each item across recompositions, but plain remember does not
    // survive the activity being recreated, so an open dialog closes after a rotation.
    var showAlert by remember { mutableStateOf(false) }

    // Both the dismiss request and the Ok button clear the flag, so the dialog leaves the
    // composition on the next recomposition.
    if (showAlert) {
        AlertDialog(
            onDismissRequest = { showAlert = false },
            confirmButton = {
                TextButton(onClick = {
                    showAlert = false
                }) {
                    Text(text = "Ok")
                }
            },
            icon = {
                Image(
                    painter = painterResource(id = R.drawable.error_circle_red),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(50.dp)
                )
            },
            text = {
                Column {
                    Text(
                        stringResource(R.string.could_not_open_file),
                        modifier = Modifier.padding(bottom = 10.dp)
                    )
                    Text(
                        stringResource(R.string.no_attached_file),
                    )
                }
            }
        )
    }

    // The label is resolved here because stringResource can be called only in composable scope,
    // not inside the click lambda that uses it.
    val chooseMoreThanOne = stringResource(R.string.choose_more_than_one)
    // Keyed on data and onLongClick so the lambda is rebuilt when either changes; without the keys
    // it would keep the first letter it captured. A long press on a letter without a fileUrl does
    // nothing and shows no alert.
    val onLongClickAction = remember(data, onLongClick) {
        {
            if (data.fileUrl != null) {
                onLongClick(data)
            }
        }
    }
    // The lambda writes showAlert through the delegated state object, so showAlert does not need
    // to be a key; the write still triggers recomposition and shows the dialog.
    val onClickAction = remember(data, onClick) {
        {
            if (data.fileUrl != null) {
                onClick(data)
            } else {
                showAlert =  true
            }
        }
    }

    // The whole card area takes tap and long press, and the checkbox handles its own clicks
    // through onCheckedChange.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .combinedClickable(
                onLongClickLabel = chooseMoreThanOne,
                onLongClick = onLongClickAction,
                onClick = onClickAction
            ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.5.dp
        ),
        colors = CardDefaults.cardColors().copy(
            containerColor = backgroundLight
        ),
        border = BorderStroke(
            width = 0.25.dp,
            color = MaterialTheme.colorScheme.secondary
        ),
    ) {
        // Box lets the checkbox sit over the top-end corner of the text column instead of taking
        // space in the layout.
        Box(modifier = Modifier.fillMaxSize()) {
            if (multipleSelectActive) {
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = { onSelect(data) },
                    modifier = Modifier.align(Alignment.TopEnd)
                )
            }
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // In select mode the icon is left out, so the number and title move to the
                    // left edge of the row.
                    if (!multipleSelectActive) {
                        Image(
                            painter = painterResource(id = R.drawable.doc_circle_blue),
                            contentDescription = null,
                            modifier = Modifier.size(50.dp)
                        )
                    }
                    Column {
                        Text(
                            text = data.number,
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline
                            )
                        )
                        Text(
                            text = data.title,
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            ),
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                    }
                }
                // The submission date is passed as the format argument of the submitted_at_s
                // string, so the resource decides where the date appears.
                Text(
                    text = stringResource(id = R.string.submitted_at_s, data.submissionDate),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
                Text(
                    text = stringResource(id = R.string.requested_by, data.requestedBy),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
                // The status label and value share the outer 14sp span, and only the value gets
                // bold; for example, the label text is followed by a space and then the status in
                // bold.
                val annotatedText = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = 14.sp)) {
                        append(stringResource(R.string.the_current_status))
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(" " + data.status)
                        }
                    }
                }

                Text(
                    text = annotatedText,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
        }
    }
}

/**
 * Shows the default state with selection off and no-op callbacks, so the document icon is drawn,
 * the checkbox is hidden, and taps have no effect.
 */
@Preview(showBackground = false)
@Composable
private fun OfficerTaskItemView_Preview() {
    TALVIZATheme {
        OfficerTaskItemView(
            data = testSubmittedLetter,
            onClick = {},
            onLongClick = {},
            multipleSelectActive = false,
            onSelect = {},
            isSelected = false,
        )
    }
}
