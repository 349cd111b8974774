/*
 * Holds composable lambdas for the user dashboard: a filter icon and two previews. Each preview
 * gets DashboardUserViewModel from Koin, pushes a fixed state into it through SetDummyState, and
 * draws DashboardUserScreen inside TALVIZATheme. The two previews differ only in the resource they
 * inject, and either needs a running Koin setup able to build the view model.
 */
package com.talviza.feature.dashboard.user.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.data.mechanism.Resource
import org.koin.androidx.compose.koinViewModel

@Suppress("NonSkippableComposable", "UnusedReceiverParameter")
internal object DashboardUserScreenComposables {
  /**
   * Stored as a value, so the same lambda instance is reused wherever the icon is passed as a
   * slot.
   */
  val filterIcon: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.Filled.FilterAlt,
          contentDescription = "",
      )
  }

  /**
   * The key Unit never changes, so the dummy state is sent to the view model once, when this
   * enters composition, not on each recomposition.
   */
  val dummyStatePreview: @Composable () -> Unit = {
      val viewModel = koinViewModel<DashboardUserViewModel>()
      LaunchedEffect(
          key1 = Unit,
          block = {
              viewModel.doAction(action = DashboardUserUiAction.SetDummyState(state = dashboardUiStateDummy))
          },
      )
      TALVIZATheme {
          // The screen draws the view model's state, so the first frame, drawn before the effect
          // runs, still sees the state the view model started with.
          DashboardUserScreen(
              model = viewModel,
              isFirstTimeLogin = false,
          )
      }
  }

  /**
   * Same as above, but the dummy state's resource is replaced with Loading, so only that field
   * differs.
   */
  val loadingStatePreview: @Composable () -> Unit = {
      val viewModel = koinViewModel<DashboardUserViewModel>()
      LaunchedEffect(
          key1 = Unit,
          block = {
              viewModel.doAction(action = DashboardUserUiAction.SetDummyState(state = dashboardUiStateDummy.copy(resource = Resource.Loading())))
          },
      )
      TALVIZATheme {
          DashboardUserScreen(
              model = viewModel,
              isFirstTimeLogin = false,
          )
      }
  }
}
