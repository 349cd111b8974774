/*
 * Keeps the filter view's labels, icons and a sample as single composableLambdaInstance wrappers,
 * each under its own key. Every lambda checks the change bits itself and either draws or calls
 * skipToGroupEnd, which leaves its earlier output in place.
 */
package com.talviza.feature.dashboard.exposed.ui.parts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.talviza.core.ui.R
import com.talviza.data.mechanism.Resource

/**
 * Each lambda is built once when this object loads and then reused, so callers get the same
 * instance on every recomposition.
 */
object DashboardFilterViewComposables {
  /**
   * The body runs unless changed masked by 0b1011 equals 0b0010 and the composer is skipping.
   * For example, changed = 0b0011 always renders because bit 0 is set. The composer is dereferenced only
   * when the mask matches.
   */
  internal val districtLabel = composableLambdaInstance(2064916083,
      false) @Composable { composer: Composer?, changed: Int ->
    if (changed and 0b1011 != 0b0010 || !composer!!.skipping) {
      // This string comes from the dashboard feature's resources, unlike the other labels here,
      // which use the core ui resources.
      Text(stringResource(com.talviza.feature.dashboard.R.string.district))
    } else {
      // For example, changed = 0b0110 gives 0b0110 and 0b1011 = 0b0010, so a skipping composer
      // ends up here.
      composer.skipToGroupEnd()
    }
  }

  internal val reloadDistrictsIcon = composableLambdaInstance(-1966591861,
      false) @Composable { composer: Composer?, changed: Int ->
    if (changed and 0b1011 != 0b0010 || !composer!!.skipping) {
      // The content description gives the icon-only refresh button text that screen readers can
      // announce.
      Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.click_to_reload_this_options))
    } else {
      composer.skipToGroupEnd()
    }
  }

  /**
   * Same skip test as districtLabel; only the string resource differs.
   */
  internal val startDateLabel = composableLambdaInstance(1060803627,
      false) @Composable { composer: Composer?, changed: Int ->
    if (changed and 0b1011 != 0b0010 || !composer!!.skipping) {
      Text(stringResource(R.string.start_date))
    } else {
      composer.skipToGroupEnd()
    }
  }

  internal val endDateLabel = composableLambdaInstance(1599817556,
      false) @Composable { composer: Composer?, changed: Int ->
    if (changed and 0b1011 != 0b0010 || !composer!!.skipping) {
      Text(stringResource(R.string.end_date))
    } else {
      composer.skipToGroupEnd()
    }
  }

  /**
   * Here the group is skipped only when changed masked by 0b1010001 is exactly 0b10000 and the
   * composer is skipping. For example, changed = 0b10001 renders.
   */
  internal val filterButtonLabel =
      composableLambdaInstance(835073077, false) @Composable { rowScope: RowScope, composer: Composer?, changed: Int ->
    if (changed and 0b1010001 == 0b10000 && composer!!.skipping) {
      // For example, changed = 0b1010000 masks to 0b1010000, not 0b10000, so it draws; changed =
      // 0b10000 reaches this branch when the composer is skipping.
      composer.skipToGroupEnd()
    } else {
        // The text does not use the rowScope receiver.
        Text(stringResource(R.string.filter), fontWeight = FontWeight.Bold)
    }
  }

  internal val resetButtonLabel =
      composableLambdaInstance(-431926982, false) @Composable { rowScope: RowScope, composer: Composer?, changed: Int ->
    if (changed and 0b1010001 == 0b10000 && composer!!.skipping) {
      // Same mask and test as the filter label.
      composer.skipToGroupEnd()
    } else {
        Text(stringResource(R.string.reset), fontWeight = FontWeight.Bold)
    }
  }

  /**
   * Same 0b1011 test as the first four lambdas: changed = 0 masks to 0, not 0b0010, so the sample
   * always draws for that value.
   */
  internal val filterViewSample = composableLambdaInstance(-1477685040,
      false) @Composable { composer: Composer?, changed: Int ->
    if (changed and 0b1011 != 0b0010 || !composer!!.skipping) {
        // Shows the view with no district or dates and idle options. Every callback is empty, so
        // reload, reset and clicks change nothing.
        DashboardFilterView(districtId = null, startDate = null, endDate = null, districts = Resource.Idle(),
          onReloadData = {  }, onClearFilter = {  }, onApplyFilter = { _, _, _ -> })
    } else {
      composer.skipToGroupEnd()
    }
  }
}
