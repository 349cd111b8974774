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
object ComposableSingletonsFormDropDownKt {
  /**
   * The content description comes from a string resource, so it follows the app's locale.
   */
  internal val lambda1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = stringResource(R.string.click_to_reload_this_options))
  }

  internal val lambda2: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  /**
   * The label lambda goes to label and the value is an empty string. Both values are empty under
   * Required validation, and isEnabled is not passed.
   */
  internal val lambda3: @Composable () -> Unit = {
    FormDropDown(
        placeholder = "This is label",
        label = lambda2,
        value = "",
        onValueChange = {},
        inputTextData =
            InputTextData(
                inputName = "",
                value = "",
                validations = listOf(TextValidationType.Required)))
  }

  internal val lambda4: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  /**
   * Same as lambda3 except that isEnabled is set to true explicitly.
   */
  internal val lambda5: @Composable () -> Unit = {
    FormDropDown(
        placeholder = "This is label",
        label = lambda4,
        value = "",
        onValueChange = {},
        inputTextData =
            InputTextData(
                inputName = "",
                value = "",
                validations = listOf(TextValidationType.Required)),
        isEnabled = true)
  }

  internal val lambda6: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  /**
   * This variant is disabled.
   */
  internal val lambda7: @Composable () -> Unit = {
    FormDropDown(
        placeholder = "This is label",
        label = lambda6,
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
