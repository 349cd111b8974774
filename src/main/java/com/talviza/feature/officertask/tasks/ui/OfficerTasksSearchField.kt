/*
 * Draws the search box for the officer tasks screen. Its text comes from the shared state's
 * searchKeyword, and each edit is sent as a Search action rather than held locally. The box
 * therefore shows whatever keyword the state holder stores. The keyboard shows a search key.
 * Pressing it, or Done, clears focus and hides the soft keyboard without sending any further
 * action, so searching relies only on the Search action sent with each edit.
 */
package com.talviza.feature.officertask.tasks.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.talviza.core.ui.parts.getAppTextFieldColors

/**
 * The keyboard controller is nullable, and when it is null the safe calls below skip hiding and
 * only clear focus.
 */
class OfficerTasksSearchField(
    private val action: (OfficerTasksUiAction) -> Unit,
    private val state: State<OfficerTasksUiState>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) {

    @Composable
    fun Content() {
        // This field is controlled by state: typed characters appear only once the handler writes
        // the new keyword back into searchKeyword.
        TextField(
            value = state.value.searchKeyword,
            onValueChange = { action(OfficerTasksUiAction.Search(it)) },
            placeholder = { Text(text = "Search") },
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                },
                onSearch = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                },
            ),
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = getAppTextFieldColors().copy(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
        )
    }

}
