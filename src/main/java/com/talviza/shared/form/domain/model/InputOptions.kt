/*
 * A dropdown's options, each allowing a null stored value.
 */
package com.talviza.shared.form.domain.model

/** The choices of a dropdown: what is shown ([Option.label]) and what is stored ([Option.value]). */
data class InputOptions(val options: List<Option>) {
    data class Option(val label: String, val value: String?)
}
