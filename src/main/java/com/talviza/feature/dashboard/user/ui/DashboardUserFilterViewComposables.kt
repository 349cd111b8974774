/*
 * Holds plain composable lambdas for the date filter's labels and button texts, plus a sample of
 * DashboardFilterView. Each val is created once with the object, and these bodies have no skip
 * check of their own.
 */
package com.talviza.feature.dashboard.user.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.talviza.core.ui.R
import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.exposed.ui.parts.DashboardFilterView

/**
 * The RowScope receivers below go unused in their bodies, which is what UnusedReceiverParameter
 * flags.
 */
@Suppress("NonSkippableComposable", "UnusedReceiverParameter")
internal object DashboardUserFilterViewComposables {
  /**
   * Reads the string from the core ui resources on each composition.
   */
  val startDateLabel: @Composable () -> Unit = {
      Text(stringResource(R.string.start_date))
  }

  val endDateLabel: @Composable () -> Unit = {
      Text(stringResource(R.string.end_date))
  }

  /**
   * The RowScope receiver means this label can only fill a content slot that is composed inside a
   * Row scope.
   */
  val filterButtonLabel: @Composable RowScope.() -> Unit = {
      Text(text = stringResource(R.string.filter), fontWeight = FontWeight.Bold)
  }

  val resetButtonLabel: @Composable RowScope.() -> Unit = {
      Text(text = stringResource(R.string.reset), fontWeight = FontWeight.Bold)
  }

  /**
   * Shows the filter with no dates, no error flags and an idle resource; every callback ignores
   * its input, so nothing entered here goes anywhere.
   */
  val filterViewSample: @Composable () -> Unit = {
      DashboardFilterView(
          districtId = null,
          startDate = null,
          endDate = null,
          districts = Resource.Idle(),
          onReloadData = {},
          onClearFilter = {},
          onApplyFilter = { _, _, _ -> },
      )
  }
}
