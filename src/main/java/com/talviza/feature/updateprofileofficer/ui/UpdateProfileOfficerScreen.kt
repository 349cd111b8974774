/*
 * Renders an officer profile editing screen in Compose, driven by a view model's state flow and a
 * single action callback. UpdateProfileOfficerScreen collects the state, requests the profile data
 * when it enters composition, and picks a loading, error or form view from the profile resource,
 * while overlaying dialogs for a failed, running or finished submit. UpdateProfileOfficerForm
 * looks up each field by key in the state's inputs map and shows identity and region fields as
 * read-only. Editable fields send SetInput actions, and several of them report their vertical
 * position so the form can scroll to the input named by firstErrorInputKey.
 */
package com.talviza.feature.updateprofileofficer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.koin.androidx.compose.koinViewModel

import com.talviza.core.ui.R
import com.talviza.core.ui.component.InputLabel
import com.talviza.core.ui.parts.SimpleTopAppBar
import com.talviza.core.ui.parts.SubmitSuccessView
import com.talviza.core.ui.parts.dialog.DialogError
import com.talviza.core.ui.parts.dialog.DialogLoadingDocView
import com.talviza.core.ui.parts.error.ErrorView
import com.talviza.core.ui.parts.loading.LoadingView
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.data.mechanism.Resource
import com.talviza.feature.updateprofileofficer.di.updateProfileOfficerModule
import com.talviza.feature.updateprofileofficer.domain.FormProfileOfficerInputKey
import com.talviza.shared.form.domain.model.isRequired
import com.talviza.shared.form.domain.model.valueOrEmpty
import com.talviza.shared.form.ui.components.FormDropDown
import com.talviza.shared.form.ui.components.FormTextField

/**
 * Screen entry point: the view model comes from Koin by default, and navigation is left to the two
 * callbacks, so the caller decides what happens after success or back.
 */
@Composable
fun UpdateProfileOfficerScreen(
    modifier: Modifier = Modifier,
    model: UpdateProfileOfficerViewModel = koinViewModel(),
    onSuccessSubmit: () -> Unit = {},
    onNavigateBack: () -> Unit,
) {
    // Every new state emission recomposes the screen, so each branch below always reflects the
    // latest profile, options and submit resources.
    val state by model.state.collectAsState()
    // Every child sends its events through this one function, so all changes to state go through
    // doAction on the view model.
    val action: (ProfileOfficerUiAction) -> Unit = { model.doAction(it) }

    // The flag and the effect together fetch the profile once each time the screen enters
    // composition. Because the flag uses remember rather than rememberSaveable, a recreated screen
    // starts with false again and fetches once more.
    var hasLoadedForm by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (!hasLoadedForm) {
            action(ProfileOfficerUiAction.GetProfileOfficerData)
            hasLoadedForm = true
        }
    }

    // The padding values from Scaffold are applied to the Box so that the content and the dialogs
    // below start under the top bar.
    Scaffold(
        topBar = {
            SimpleTopAppBar(
                title = stringResource(id = R.string.profile),
                onBack = onNavigateBack,
            )
        },
    ) { paddingValues ->
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center,
        ) {
            // Only Success shows the form, and Error shows a retry view. Every other resource
            // state, such as Loading or Idle, falls to the spinner.
            when (state.profileData) {
                is Resource.Success -> {
                    UpdateProfileOfficerForm(
                        state = state,
                        action = action,
                    )
                }

                is Resource.Error -> {
                    // Retry sends the same GetProfileOfficerData action as the first load, so a
                    // later Success swaps this view for the form.
                    ErrorView(
                        errorMessage = state.profileData.message,
                        onTryAgain = remember(action) { { action(ProfileOfficerUiAction.GetProfileOfficerData) } },
                    )
                }

                else -> {
                    LoadingView()
                }
            }

            // These dialogs are declared after the content in the same Box, so they overlay the
            // form rather than replace it. Idle draws nothing.
            when (state.submitResult) {
                is Resource.Error -> {
                    // Dismiss sends ResetSubmitState, which should return submitResult to a state
                    // that draws no dialog. Retry sends Submit again with whatever inputs are in
                    // state at that moment.
                    DialogError(
                        message = state.submitResult.message,
                        onDismiss = remember(action) { { action(ProfileOfficerUiAction.ResetSubmitState) } },
                        onRetry = remember(action) { { action(ProfileOfficerUiAction.Submit) } },
                    )
                }

                is Resource.Loading -> {
                    // Back press and outside taps are both disabled and onDismissRequest is empty,
                    // so the user cannot close this dialog while the submit is running.
                    DialogLoadingDocView(
                        onDismissRequest = {},
                        properties = DialogProperties(
                            dismissOnBackPress = false,
                            dismissOnClickOutside = false,
                        ),
                    )
                }

                is Resource.Idle -> {}
                is Resource.Success -> {
                    // The success dialog also cannot be dismissed, and submitResult is not reset
                    // here. It stays on screen until onSuccessSubmit leads the caller away from
                    // this screen.
                    Dialog(
                        onDismissRequest = {},
                        properties = DialogProperties(
                            dismissOnBackPress = false,
                            dismissOnClickOutside = false,
                        ),
                    ) {
                        SubmitSuccessView(
                            onConfirm = onSuccessSubmit,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the field list from state.inputs. Read-only fields ignore edits, and editable ones
 * forward every change as a SetInput action keyed by the field's own name.
 */
@Composable
fun UpdateProfileOfficerForm(
    modifier: Modifier = Modifier,
    state: ProfileOfficerUiState,
    action: (ProfileOfficerUiAction) -> Unit,
) {
    // A missing key yields null and the field is skipped.
    val inputNik = state.inputs[FormProfileOfficerInputKey.NIK]

    // Each lookup is nullable in the same way as NIK, so the inputs map alone decides which fields
    // appear.
    val inputNip = state.inputs[FormProfileOfficerInputKey.NIP]
    val inputName = state.inputs[FormProfileOfficerInputKey.NAME]
    val inputPhoneNumber = state.inputs[FormProfileOfficerInputKey.PHONE_NUMBER]
    val inputEmailGov = state.inputs[FormProfileOfficerInputKey.EMAIL_GOV]
    val inputEmail = state.inputs[FormProfileOfficerInputKey.EMAIL]
    val inputOpd = state.inputs[FormProfileOfficerInputKey.OPD]
    val inputEmployeeStatus = state.inputs[FormProfileOfficerInputKey.EMPLOYEE_STATUS]
    val inputRegionName = state.inputs[FormProfileOfficerInputKey.REGION_NAME]
    val inputRegionType = state.inputs[FormProfileOfficerInputKey.REGION_TYPE]
    val inputDistrict = state.inputs[FormProfileOfficerInputKey.DISTRICT]
    val inputSubDistrict = state.inputs[FormProfileOfficerInputKey.SUB_DISTRICT]

    // Finger ID is one of the fields that records its position, so it can be a scroll target.
    val inputFingerId = state.inputs[FormProfileOfficerInputKey.FINGER_ID]

    // Pangkat uses its own options resource, fetched by the effect below.
    val inputPangkat = state.inputs[FormProfileOfficerInputKey.PANGKAT]

    // The same scroll state drives the Column and is the target of the scroll-to-error effect, so
    // both must use this one instance.
    val scrollState = rememberScrollState()
    // Runs whenever the form enters composition, which happens each time profileData becomes
    // Success. A retry that ends in success therefore fetches the OPD and Pangkat options again.
    LaunchedEffect(Unit) {
        action(ProfileOfficerUiAction.GetOpdOptions)
        action(ProfileOfficerUiAction.GetPangkatOptions)
    }
    // Scroll to the first input that failed validation
    LaunchedEffect(key1 = state.firstErrorInputKey) {
        // The stored Y is the field's offset inside the scrolled column, so scrolling to it puts
        // the field at the top of the form's visible area, clamped at the scroll limits. Example:
        // a field recorded at y = 900 px triggers animateScrollTo(900).
        state.inputsCoordinateY[state.firstErrorInputKey]?.let {
            // If the key has no recorded Y, nothing scrolls and the key is not reset. This is the
            // case for fields without onGloballyPositioned, such as the dropdowns and the
            // read-only fields.
            scrollState.animateScrollTo(it.toInt())
            // Clearing the key lets the effect run again when a later validation fails on the same
            // field. Without the reset, the key would stay the same and the effect would not
            // restart.
            action(ProfileOfficerUiAction.ResetFirstErrorInputKey)
        }
    }
    // Fields are drawn in the order written below, not in the order they were looked up; Pangkat,
    // for example, follows OPD.
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // NIK is display-only: it is read-only and disabled, and its onValueChange does nothing.
        // It passes inputNik instead of it, but both refer to the same value.
        inputNik?.let {
            FormTextField(
                modifier = Modifier.fillMaxWidth(),
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.id_number),
                label = { InputLabel(label = stringResource(id = R.string.id_number), isRequired = it.isRequired()) },
                onValueChange = { },
                inputTextData = inputNik,
                readOnly = true,
                enabled = false,
            )
        }
        // NIP is display-only in the same way as NIK.
        inputNip?.let {
            FormTextField(
                modifier = Modifier.fillMaxWidth(),
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.nip),
                label = { InputLabel(label = stringResource(id = R.string.nip), isRequired = it.isRequired()) },
                onValueChange = { },
                inputTextData = it,
                readOnly = true,
                enabled = false,
            )
        }
        // The name is also display-only, so it cannot be edited here.
        inputName?.let {
            FormTextField(
                modifier = Modifier.fillMaxWidth(),
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.name),
                label = { InputLabel(label = stringResource(id = R.string.name), isRequired = it.isRequired()) },
                onValueChange = { },
                inputTextData = it,
                readOnly = true,
                enabled = false,
            )
        }
        // The key is rebuilt from the input's inputName and used for both the position report and
        // SetInput. The position and the edit are therefore filed under the same key.
        inputPhoneNumber?.let {
            val inputKey = FormProfileOfficerInputKey.fromString(it.inputName)
            // onGloballyPositioned fires on every layout change, so the stored Y always reflects the
            // field's current offset in the column, which scrolling leaves as it is.
            FormTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { lc ->
                        action(ProfileOfficerUiAction.SaveInputViewCoordinateY(inputKey, lc.positionInParent().y))
                    },
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.phone_number),
                label = { InputLabel(label = stringResource(id = R.string.phone_number), isRequired = it.isRequired()) },
                onValueChange = { value ->
                    action(ProfileOfficerUiAction.SetInput(inputKey, value))
                },
                inputTextData = it,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                isFocusTrigger = true,
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Outlined.Phone,
                        contentDescription = "phone_number",
                    )
                },
            )
        }

        // The government email is editable and uses the email keyboard. It reports its Y, so a
        // validation error on it can scroll the form.
        inputEmailGov?.let {
            val inputKey = FormProfileOfficerInputKey.fromString(it.inputName)
            FormTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { lc ->
                        action(ProfileOfficerUiAction.SaveInputViewCoordinateY(inputKey, lc.positionInParent().y))
                    },
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.email_gov),
                label = { InputLabel(label = stringResource(id = R.string.email_gov), isRequired = it.isRequired()) },
                onValueChange = { value ->
                    action(ProfileOfficerUiAction.SetInput(inputKey, value))
                },
                inputTextData = it,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                readOnly = false,
                enabled = true,
            )
        }
        // Same setup as the government email, for the second email input.
        inputEmail?.let {
            val inputKey = FormProfileOfficerInputKey.fromString(it.inputName)
            FormTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { lc ->
                        action(ProfileOfficerUiAction.SaveInputViewCoordinateY(inputKey, lc.positionInParent().y))
                    },
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.email),
                label = { InputLabel(label = stringResource(id = R.string.email), isRequired = it.isRequired()) },
                onValueChange = { value ->
                    action(ProfileOfficerUiAction.SetInput(inputKey, value))
                },
                inputTextData = it,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                readOnly = false,
                enabled = true,
            )
        }
        // The dropdown shows a loading state while opdOptions is Loading and lists opdOptions.data
        // otherwise. A selection stores only the chosen option's value in the input. It records no
        // position, so it cannot be a scroll target.
        inputOpd?.let {
            FormDropDown(
                placeholder = stringResource(id = R.string.opd),
                value = it.valueOrEmpty(),
                label = { InputLabel(label = stringResource(id = R.string.opd), isRequired = it.isRequired()) },
                loading = state.opdOptions is Resource.Loading,
                options = state.opdOptions.data,
                onValueChange = { selectedOpd ->
                    action(ProfileOfficerUiAction.SetInput(FormProfileOfficerInputKey.fromString(it.inputName), selectedOpd.value))
                },
                inputTextData = it,
            )
        }
        // The placeholder and label are literal strings here rather than string resources. The
        // options come from pangkatOptions and follow the same loading rule as OPD.
        inputPangkat?.let {
            FormDropDown(
                placeholder = "Pangkat",
                value = it.valueOrEmpty(),
                label = { InputLabel(label = "Pangkat", isRequired = it.isRequired()) },
                loading = state.pangkatOptions is Resource.Loading,
                options = state.pangkatOptions.data,
                onValueChange = { selectedOpd ->
                    action(ProfileOfficerUiAction.SetInput(FormProfileOfficerInputKey.fromString(it.inputName), selectedOpd.value))
                },
                inputTextData = it,
            )
        }
        // No options or loading flag are passed, so whatever FormDropDown uses by default decides
        // what this dropdown lists.
        inputEmployeeStatus?.let {
            FormDropDown(
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.employee_status),
                label = { InputLabel(label = stringResource(id = R.string.employee_status), isRequired = it.isRequired()) },
                onValueChange = { selectedInputTextState ->
                    action(
                        ProfileOfficerUiAction.SetInput(
                            FormProfileOfficerInputKey.fromString(it.inputName),
                            selectedInputTextState.value,
                        ),
                    )
                },
                inputTextData = it,
            )
        }
        // Finger ID uses the numeric keyboard and reports its Y like the other editable text
        // fields.
        inputFingerId?.let {
            val inputKey = FormProfileOfficerInputKey.fromString(it.inputName)
            FormTextField(
                modifier = Modifier.fillMaxWidth()
                    .onGloballyPositioned { lc ->
                        action(ProfileOfficerUiAction.SaveInputViewCoordinateY(inputKey, lc.positionInParent().y))
                    },
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.finger_id),
                label = { InputLabel(label = stringResource(id = R.string.finger_id), isRequired = it.isRequired()) },
                onValueChange = { value -> action(ProfileOfficerUiAction.SetInput(FormProfileOfficerInputKey.fromString(it.inputName), value)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                inputTextData = it,
                isFocusTrigger = true,
                readOnly = false,
                enabled = true,
            )
        }
        // Region name is read-only and disabled, even though it is given a SetInput handler.
        inputRegionName?.let {
            FormTextField(modifier = Modifier.fillMaxWidth(),
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.region_name),
                label = { InputLabel(label = stringResource(id = R.string.region_name), isRequired = it.isRequired()) },
                onValueChange = { value -> action(ProfileOfficerUiAction.SetInput(FormProfileOfficerInputKey.fromString(it.inputName), value)) },
                inputTextData = it,
                readOnly = true,
                enabled = false)
        }
        // Region type is set up like region name: shown for display, with a handler passed but no
        // editing enabled.
        inputRegionType?.let {
            FormTextField(modifier = Modifier.fillMaxWidth(),
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.region_type),
                label = { InputLabel(label = stringResource(id = R.string.region_type), isRequired = it.isRequired()) },
                onValueChange = { value -> action(ProfileOfficerUiAction.SetInput(FormProfileOfficerInputKey.fromString(it.inputName), value)) },
                inputTextData = it,
                readOnly = true,
                enabled = false)
        }
        // District is read-only and disabled, like the other region fields.
        inputDistrict?.let {
            FormTextField(
                modifier = Modifier.fillMaxWidth(),
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.district),
                label = { InputLabel(label = stringResource(id = R.string.district), isRequired = it.isRequired()) },
                onValueChange = { value -> action(ProfileOfficerUiAction.SetInput(FormProfileOfficerInputKey.fromString(it.inputName), value)) },
                inputTextData = it,
                readOnly = true,
                enabled = false,
            )
        }
        // Sub-district is the last read-only region field before the submit button.
        inputSubDistrict?.let {
            FormTextField(
                modifier = Modifier.fillMaxWidth(),
                value = it.valueOrEmpty(),
                placeholder = stringResource(id = R.string.sub_district),
                label = { InputLabel(label = stringResource(id = R.string.sub_district), isRequired = it.isRequired()) },
                onValueChange = { value -> action(ProfileOfficerUiAction.SetInput(FormProfileOfficerInputKey.fromString(it.inputName), value)) },
                inputTextData = it,
                readOnly = true,
                enabled = false,
            )
        }

        // The Row only centers the single submit button across the width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Submit only sends the action; its progress and result come back through submitResult
            // and appear as the dialogs in UpdateProfileOfficerScreen.
            Button(
                modifier = Modifier,
                colors = ButtonDefaults.buttonColors().copy(containerColor = MaterialTheme.colorScheme.primary),
                shape = RoundedCornerShape(5.dp),
                onClick = remember(action) { { action(ProfileOfficerUiAction.Submit) } },
            ) { Text(text = "Ubah Profil") }
        }
    }
}

/**
 * Preview that builds the full screen with its view model resolved through Koin.
 */
@Composable
@Preview
private fun ProfileOfficerScreen_Preview() {
    // Loads the feature's Koin module so that the koinViewModel default in
    // UpdateProfileOfficerScreen can be resolved in the preview.
    KoinPreviewWrapper(
        modules = listOf(
            updateProfileOfficerModule,
        ),
    ) {
        UpdateProfileOfficerScreen(
            onNavigateBack = {},
        )
    }
}
