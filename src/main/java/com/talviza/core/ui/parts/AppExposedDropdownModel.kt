package com.talviza.core.ui.parts

/**
 * [AppExposedDropdownModel] is a data class that represents the model for an exposed dropdown menu in an application.
 * It is used to store the label and current value of the dropdown.
 *
 * @property label the label of the dropdown.
 * @property value the current value of the dropdown, it can be null.
 */
data class AppExposedDropdownModel(
    val label: String,
    val value: String?
)
