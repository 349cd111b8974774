/*
 * Rule kinds for a text input. Only Required, Email and the three length rules are checked by
 * validate. The rest fall to its else branch and always pass.
 */
package com.talviza.shared.form.domain.model

sealed class TextValidationType {
    data object Required : TextValidationType()
    data object Email : TextValidationType()
    data class MinLength(val minLength: Int) : TextValidationType()
    data class MaxLength(val maxLength: Int) : TextValidationType()
    data class ExactLength(val length: Int) : TextValidationType()
    data class MaxValue(val maxValue: Number) : TextValidationType()
    data class MinValue(val minValue: Number) : TextValidationType()

    data object Invalid : TextValidationType()
}
