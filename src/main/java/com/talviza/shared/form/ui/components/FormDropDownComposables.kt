/*
 * Ready-made composable lambdas for the dropdown: a reload icon and three sample fields with empty
 * values under a Required rule, differing only in the isEnabled they pass. Each lambda is a
 * property of this object, so it is built once.
 */
package com.talviza.shared.form.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.talviza.core.ui.R
import com.talviza.core.ui.component.InputLabel
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/**
 * Holds composable lambdas as values on one object, so each is built once and every reference
 * shares the same instance.
 */
object FormDropDownComposables {
  /**
   * The content description comes from a string resource, so it follows the app's locale.
   */
  internal val reloadOptionsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = stringResource(R.string.click_to_reload_this_options))
  }

  /**
   * The required flag marks the label as mandatory.
   */
  internal val sampleLabel: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  /**
   * The label lambda goes to label and the value is an empty string. Both values are empty under
   * Required validation, and isEnabled is not passed.
   */
  internal val sample: @Composable () -> Unit = {
    FormDropDown(
        placeholder = "This is label",
        label = sampleLabel,
        value = "",
        onValueChange = {},
        inputTextData =
            InputTextData(
                inputName = "",
                value = "",
                validations = listOf(TextValidationType.Required)))
  }

  /**
   * Has the same content as sampleLabel but is a separate instance.
   */
  internal val enabledSampleLabel: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  /**
   * Same as sample except that isEnabled is set to true explicitly.
   */
  internal val enabledSample: @Composable () -> Unit = {
    FormDropDown(
        placeholder = "This is label",
        label = enabledSampleLabel,
        value = "",
        onValueChange = {},
        inputTextData =
            InputTextData(
                inputName = "",
                value = "",
                validations = listOf(TextValidationType.Required)),
        isEnabled = true)
  }

  /**
   * Paired with disabledSample, whose menu never opens because FormDropDown ANDs expansion with
   * isEnabled.
   */
  internal val disabledSampleLabel: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  /**
   * This variant is disabled.
   */
  internal val disabledSample: @Composable () -> Unit = {
    FormDropDown(
        placeholder = "This is label",
        label = disabledSampleLabel,
        value = "",
        onValueChange = {},
        inputTextData =
            InputTextData(
                inputName = "",
                value = "",
                validations = listOf(TextValidationType.Required)),
        isEnabled = false)
  }
}
