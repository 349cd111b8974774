/*
 * Groups reusable composable lambdas for error screens in one internal object: two bold try-again
 * labels, a TextButton built from one of them, and a sample that passes that button into ErrorView
 * as its content slot. Because they are values rather than functions, they can be handed directly
 * to slot parameters. @JvmField makes each one a plain static field for Java callers.
 */
package com.talviza.core.ui.parts.error

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.R

internal object ErrorViewComposables {
  /**
   * The RowScope receiver matches the content slot of Material buttons, so this lambda can be
   * passed directly as a Button or TextButton content.
   */
  @JvmField
  val tryAgainLabel: @Composable RowScope.() -> Unit = {
      Text(stringResource(R.string.try_again), fontWeight = FontWeight.Bold)
  }
  /**
   * Renders the same bold try_again text as tryAgainLabel; retryButton uses this one as its label.
   */
  @JvmField
  val retryButtonLabel: @Composable RowScope.() -> Unit = {
      Text(stringResource(R.string.try_again), fontWeight = FontWeight.Bold)
  }
  /**
   * The onClick does nothing; this only lays out a retry TextButton labeled by retryButtonLabel.
   */
  @JvmField
  val retryButton: @Composable () -> Unit = {
      TextButton(
          onClick = {},
          modifier = Modifier.padding(top = 8.dp, bottom = 6.dp).wrapContentWidth(),
          content = retryButtonLabel
      )
  }
  /**
   * Shows ErrorView with retryButton as its trailing content.
   */
  @JvmField
  val errorViewSample: @Composable () -> Unit = {
      ErrorView(errorMessage = "Error nihh", onTryAgain = {}, content = retryButton)
  }
}
