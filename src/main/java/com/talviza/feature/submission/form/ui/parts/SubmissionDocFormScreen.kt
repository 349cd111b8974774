package com.talviza.feature.submission.form.ui.parts

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.component.InputLabel
import com.talviza.feature.submission.R
import com.talviza.feature.submission.form.ui.SubmissionDocFormArgs
import com.talviza.feature.submission.form.ui.SubmissionDocUiAction
import com.talviza.feature.submission.form.ui.SubmissionDocUiState
import com.talviza.shared.form.domain.model.filename
import com.talviza.shared.form.domain.model.isRequiredFile
import com.talviza.shared.form.ui.components.ErrorValidationText
import com.talviza.core.ui.R as CoreR

/** The letter applied for, then its two steps: the documents to attach and the form to fill in. */
@Composable
fun SubmissionDocFormScreen(
    modifier: Modifier,
    args: SubmissionDocFormArgs,
    state: SubmissionDocUiState,
    action: (SubmissionDocUiAction) -> Unit,
    onBackClick: () -> Unit,
) {
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(args.title, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
        Text(stringResource(R.string.letter_type_n, args.letterType), style = MaterialTheme.typography.bodySmall)
        args.letterLevel?.let { Text(stringResource(R.string.letter_level_n, it), style = MaterialTheme.typography.bodySmall) }
        TabRow(selectedTabIndex = state.currentStep) {
            listOf(R.string.requirement_docs, R.string.form).forEachIndexed { step, title ->
                Tab(
                    selected = state.currentStep == step,
                    onClick = { action(SubmissionDocUiAction.SetStep(step)) },
                    text = { Text(stringResource(title)) },
                )
            }
        }
        if (state.currentStep == 0) {
            RequirementDocsStep(state, action, Modifier.weight(1f))
        } else {
            FormSubmission(state, action, Modifier.weight(1f)) {
                Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = onBackClick, modifier = Modifier.weight(1f)) { Text(stringResource(CoreR.string.cancel)) }
                    Button(onClick = { action(SubmissionDocUiAction.Submit) }, modifier = Modifier.weight(1f)) {
                        Text(stringResource(CoreR.string.submit))
                    }
                }
            }
        }
    }
}

/** Each required document with the file picked for it; a tap picks another. */
@Composable
private fun RequirementDocsStep(state: SubmissionDocUiState, action: (SubmissionDocUiAction) -> Unit, modifier: Modifier) {
    val context = LocalContext.current
    var pickingKey by rememberSaveable { mutableIntStateOf(0) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) action(SubmissionDocUiAction.SetFile(pickingKey, context, uri))
    }
    LazyColumn(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        items(count = state.files.size, key = { state.files.keys.elementAt(it) }) { index ->
            val key = state.files.keys.elementAt(index)
            val file = state.files.getValue(key)
            Column {
                InputLabel(file.inputLabel, isRequired = file.isRequiredFile)
                OutlinedButton(
                    onClick = {
                        pickingKey = key
                        picker.launch("*/*")
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Icon(Icons.Filled.AttachFile, null)
                    Text(file.filename.ifEmpty { stringResource(CoreR.string.no_attached_file) })
                }
                ErrorValidationText(file, file.inputLabel)
            }
        }
    }
}
