/*
 * Shows a form's input fields, or a success view once no forms remain, and reports each edit
 * upward instead of holding any text itself. Each field's value comes from state, and typing sends
 * a SetInput action with that field's map key, so the caller must pass the updated state back for
 * the text to change. Extra content from the caller goes under the success view, or in the last
 * scrolling row under the fields. The two previews set up Koin with the feature's modules around
 * empty content.
 */
package com.talviza.feature.submission.form.ui.parts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talviza.common.di.commonModule
import com.talviza.core.ui.component.InputLabel
import com.talviza.core.ui.parts.SubmitSuccessView
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.feature.submission.R
import com.talviza.feature.submission.common.di.submissionDocModule
import com.talviza.feature.submission.form.ui.SubmissionDocUiAction
import com.talviza.feature.submission.form.ui.SubmissionDocUiState
import com.talviza.shared.auth.di.authSharedModule
import com.talviza.shared.form.domain.model.isRequired
import com.talviza.shared.form.ui.components.FormTextField
import com.talviza.shared.formprofile.di.formProfileModule

@Composable
fun FormSubmission(
    state: SubmissionDocUiState,
    action: (SubmissionDocUiAction) -> Unit,
    modifier: Modifier = Modifier,
    additionalContent: (@Composable () -> Unit)? = null,
) {
    // An empty map means there is nothing left to fill in, so the success view replaces the form.
    if (state.forms.isEmpty()) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weight makes the success view take all the height left after the extra content is
            // measured, which pushes that content to the bottom.
            SubmitSuccessView(
                {},
                color = Color.Unspecified,
                modifier = Modifier.weight(1f),
            )
            if (additionalContent != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    additionalContent()
                }
            }
        }
    } else {
        // Values and keys are read as two lists and paired by index, so this relies on the map
        // giving both in the same order.
        val inputList = state.forms.values.toList()
        val listKeys = state.forms.keys.toList()

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.padding(bottom = 16.dp),
                text = stringResource(R.string.form),
                style = MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                ),
            )
            // Weight limits the list to the height left under the header, which lets it scroll
            // inside the Column.
            LazyColumn(
                modifier = Modifier.weight(1f)
            ) {
                // Lazy list keys must be unique, so two entries with the same inputName break the
                // list. Keying by name keeps each field's state with its entry when entries move.
                items(
                    count = inputList.size,
                    key = { inputList[it].inputName },
                ) { index ->
                    val data = inputList[index]
                    // Inputs are addressed by their form key, not by list position
                    val inputKey = listKeys[index]

                    // A null value shows as an empty field.
                    FormTextField(
                        value = data.value ?: "",
                        onValueChange = { action(SubmissionDocUiAction.SetInput(inputKey, it)) },
                        label = { InputLabel(data.inputLabel, isRequired = data.isRequired()) },
                        data.inputLabel,
                        inputTextData = data,
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .fillMaxWidth(),
                        true,
                    )
                }
                // The extra content sits in the list's final row, so it scrolls after the last
                // field. When no extra content is given, the row is empty.
                item {
                    additionalContent?.invoke()
                }
            }
        }
    }
}

@Preview
@Composable
private fun FormSubmission_Preview() {
    // Both previews pass empty content, so they only exercise the module setup.
    KoinPreviewWrapper(
        modules = listOf(commonModule, formProfileModule, authSharedModule, submissionDocModule)
    ) {}
}

@Preview
@Composable
private fun FormSubmissionEmpty_Preview() {
    KoinPreviewWrapper(
        modules = listOf(commonModule, formProfileModule, authSharedModule, submissionDocModule)
    ) {}
}
