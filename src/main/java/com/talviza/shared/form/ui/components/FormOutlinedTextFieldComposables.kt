/*
 * Holds the composable lambdas for a sample of two FormOutlinedTextField instances, created once
 * when the object is first used and then shared by reference. Each field takes its own leading and
 * trailing pair from this object. Each field also gets an InputTextData with an empty name and
 * value and only the Required rule, so both fields look and behave the same.
 */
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

/**
 * Every member is internal and is built only once, when the object is first read, so each
 * recomposition reuses the same lambda instances.
 */
object FormOutlinedTextFieldComposables {
  /**
   * An empty composable, so the slot it fills draws nothing. secondFieldLeadingIcon is the same.
   */
  internal val firstFieldLeadingIcon: @Composable () -> Unit = {}

  /**
   * The trailing slot shows an InputLabel marked as required, not an icon. Its text is fixed, so
   * both fields show the same wording.
   */
  internal val firstFieldTrailingIcon: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  internal val secondFieldLeadingIcon: @Composable () -> Unit = {}

  /**
   * This has the same content as firstFieldTrailingIcon but is a separate instance, so one field's
   * trailing slot can be changed without touching the other.
   */
  internal val secondFieldTrailingIcon: @Composable () -> Unit = {
    InputLabel("This is label", isRequired = true)
  }

  /**
   * Two identical fields are stacked from the top-start of a full-size column, each using its own
   * pair of icons. Both have an empty inputLabel and a no-op onValueChange, so typing never changes
   * the shown value.
   */
  internal val twoFieldsSample: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            FormOutlinedTextField(
                inputLabel = "",
                onValueChange = {},
                leadingIcon = firstFieldLeadingIcon,
                trailingIcon = firstFieldTrailingIcon,
                value = "",
                inputData =
                    InputTextData(
                        inputName = "",
                        value = "",
                        validations = listOf(TextValidationType.Required)))
            FormOutlinedTextField(
                inputLabel = "",
                onValueChange = {},
                leadingIcon = secondFieldLeadingIcon,
                trailingIcon = secondFieldTrailingIcon,
                value = "",
                inputData =
                    InputTextData(
                        inputName = "",
                        value = "",
                        validations = listOf(TextValidationType.Required)))
        },)
  }
}
