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
object ComposableSingletonsDashboardFilterView {
  /**
   * The body runs unless i masked by 0b1011 equals 0b0010 and the composer is skipping. For
   * example, i = 0b0011 always renders because bit 0 is set. The composer is dereferenced only
   * when the mask matches.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(2064916083,
      false) @Composable { it: Composer?, i: Int ->
    if (i and 0b1011 != 0b0010 || !it!!.skipping) {
      Text(stringResource(com.talviza.feature.dashboard.R.string.district))
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-1966591861,
      false) @Composable { it: Composer?, i: Int ->
    if (i and 0b1011 != 0b0010 || !it!!.skipping) {
      Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.click_to_reload_this_options))
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(1060803627,
      false) @Composable { it: Composer?, i: Int ->
    if (i and 0b1011 != 0b0010 || !it!!.skipping) {
      Text(stringResource(R.string.start_date))
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(1599817556,
      false) @Composable { it: Composer?, i: Int ->
    if (i and 0b1011 != 0b0010 || !it!!.skipping) {
      Text(stringResource(R.string.end_date))
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Here the group is skipped only when i masked by 0b1010001 is exactly 0b10000 and the composer
   * is skipping. For example, i = 0b10001 renders.
   */
  internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(835073077, false) @Composable { it: RowScope, composer: Composer?, i: Int ->
    if (i and 0b1010001 == 0b10000 && composer!!.skipping) {
      composer.skipToGroupEnd()
    } else {
        Text(stringResource(R.string.filter), fontWeight = FontWeight.Bold)
    }
  } as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_6: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-431926982, false) @Composable { it: RowScope, composer: Composer?, i: Int ->
    if (i and 0b1010001 == 0b10000 && composer!!.skipping) {
      composer.skipToGroupEnd()
    } else {
        Text(stringResource(R.string.reset), fontWeight = FontWeight.Bold)
    }
  } as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-1477685040,
      false) @Composable { it: Composer?, i: Int ->
    if (i and 0b1011 != 0b0010 || !it!!.skipping) {
        // Shows the view with no district or dates and idle options. Every callback is empty, so
        // reload, reset and clicks change nothing.
        DashboardFilterView(districtId = null, startDate = null, endDate = null, districts = Resource.Idle(),
          onReloadData = {  }, onClearFilter = {  }, onApplyFilter = { _, _, _ -> })
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>
}
