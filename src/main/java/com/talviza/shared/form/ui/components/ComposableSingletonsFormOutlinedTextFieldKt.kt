package com.talviza.shared.form.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.talviza.core.ui.component.InputLabel
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

object ComposableSingletonsFormOutlinedTextFieldKt {
  /**
   * An empty composable, so the slot it fills draws nothing. lambda3 is the same.
   */
  internal val lambda1: @Composable () -> Unit = {}

  internal val lambda2: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  internal val lambda3: @Composable () -> Unit = {}

  internal val lambda4: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  /**
   * Two identical fields are stacked from the top-start of a full-size column, each using its own
   * lambda pair (1/2 and 3/4). Both have an empty inputLabel and a no-op onValueChange, so typing never
   * changes the shown value.
   */
  internal val lambda5: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            FormOutlinedTextField(
                inputLabel = "",
                onValueChange = {},
                leadingIcon = lambda1,
                trailingIcon = lambda2,
                value = "",
                inputData =
                    InputTextData(
                        inputName = "",
                        value = "",
                        validations = listOf(TextValidationType.Required)))
            FormOutlinedTextField(
                inputLabel = "",
                onValueChange = {},
                leadingIcon = lambda3,
                trailingIcon = lambda4,
                value = "",
                inputData =
                    InputTextData(
                        inputName = "",
                        value = "",
                        validations = listOf(TextValidationType.Required)))
        },)
  }
}
