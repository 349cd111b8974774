/*
 * Keeps the slot content of the date picker and the date-range picker as composable lambdas. Each
 * is wrapped once in an object and reused, so callers pass the same instances to icon, button and
 * alert slots on every composition. Each wrapper points to a top-level content lambda declared
 * below the object. Those lambdas draw Material icons, or Text from the core UI module's localized
 * strings. Icon and title slots take plain composables, while button labels are RowScope
 * extensions and fit only where row content is expected.
 */
package com.talviza.shared.form.ui.parts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

/**
 * The date fields' icons, the pickers' buttons and the out-of-range alerts' parts, each held as one
 * shared composable lambda: the date field and its picker, its min and max alerts, then the range
 * fields and their picker.
 */
public object InputDatePickerComposables {
	/**
	 * Each instance is built once and then shared, so every composition reuses the same lambda
	 * object. The first argument is the group key, and keys must stay distinct within this object.
	 * Passing false leaves the block untracked, which suits blocks that capture no state.
	 */
	internal val maxDateAlertTitle = composableLambdaInstance(920724255, false, maxDateAlertTitleContent)
	/**
	 * The start field's clear icon in the range picker. Its content uses the cancel string as its
	 * description, so the clear control is announced while the calendar icon next to it is not.
	 */
	internal val startClearIcon = composableLambdaInstance(-38710491, false, startClearIconContent)
	/**
	 * The start field's calendar icon. The start and end fields have separate instances with
	 * separate keys, so each icon slot gets its own group even though the content is identical.
	 */
	internal val startCalendarIcon = composableLambdaInstance(-620070944, false, startCalendarIconContent)
	/**
	 * The end field's clear icon, with the same Cancel icon and cancel description as
	 * startClearIcon.
	 */
	internal val endClearIcon = composableLambdaInstance(1572896028, false, endClearIconContent)
	/**
	 * The end field's calendar icon. Like every calendar icon here, it has no content description.
	 */
	internal val endCalendarIcon = composableLambdaInstance(1231249175, false, endCalendarIconContent)
	/**
	 * Button labels wrap blocks declared as RowScope extensions, so the RowScope receiver comes
	 * first when they are invoked, before the Composer and the Int.
	 */
	internal val rangeOkLabel = composableLambdaInstance(-724894862, false, rangeOkLabelContent)
	/**
	 * Label for the range picker's dismiss button. Like rangeOkLabel, it needs a RowScope
	 * receiver.
	 */
	internal val rangeCancelLabel = composableLambdaInstance(-900017164, false, rangeCancelLabelContent)
	/**
	 * Clear icon of the single-date field. It is announced with the same cancel string that the
	 * range fields and both pickers' cancel labels use.
	 */
	internal val dateClearIcon = composableLambdaInstance(-444886199, false, dateClearIconContent)
	/**
	 * Calendar icon of the single-date field. It is separate from the start and end calendar icons
	 * but has the same content.
	 */
	internal val dateCalendarIcon = composableLambdaInstance(1604262894, false, dateCalendarIconContent)
	/**
	 * Confirm label of the single-date picker. It is kept apart from rangeOkLabel even though both
	 * show the OK string.
	 */
	internal val dateOkLabel = composableLambdaInstance(-540545380, false, dateOkLabelContent)
	/**
	 * Dismiss label of the single-date picker, with the same text as rangeCancelLabel.
	 */
	internal val dateCancelLabel = composableLambdaInstance(-1023940006, false, dateCancelLabelContent)
	/**
	 * Confirm label of the min-date alert. The min-date and max-date alerts each use an OK label,
	 * a Warning icon and the attention_ title, each through its own instance.
	 */
	internal val minDateAlertOkLabel = composableLambdaInstance(-1808601287, false, minDateAlertOkLabelContent)
	/**
	 * Warning icon of the min-date alert. It has no description, so only the title and the text
	 * around it are announced.
	 */
	internal val minDateAlertIcon = composableLambdaInstance(1205928639, false, minDateAlertIconContent)
	/**
	 * Title of the min-date alert, built the same way as maxDateAlertTitle.
	 */
	internal val minDateAlertTitle = composableLambdaInstance(-250484416, false, minDateAlertTitleContent)
	/**
	 * Confirm label of the max-date alert. It is a RowScope extension like the other button
	 * labels.
	 */
	internal val maxDateAlertOkLabel = composableLambdaInstance(-637392616, false, maxDateAlertOkLabelContent)
	/**
	 * Warning icon of the max-date alert. It matches minDateAlertIcon but is kept as its own
	 * instance.
	 */
	internal val maxDateAlertIcon = composableLambdaInstance(-1917829986, false, maxDateAlertIconContent)
}

/**
 * Cancel icon labelled with the localized cancel string, so accessibility services announce it.
 */
internal val dateClearIconContent: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Cancel,
        stringResource(R.string.cancel),
    )
}

/**
 * Calendar icon; with a null description, screen readers pass over it.
 */
internal val dateCalendarIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.CalendarMonth, null)
}

/**
 * RowScope label with the localized OK string, resolved per locale.
 */
internal val dateOkLabelContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}

/**
 * RowScope label with the localized cancel string, resolved per locale.
 */
internal val dateCancelLabelContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

/**
 * RowScope label showing the localized OK string for row content.
 */
internal val minDateAlertOkLabelContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}

/**
 * Warning icon; the null description keeps accessibility services from announcing it.
 */
internal val minDateAlertIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.Warning, null)
}

/**
 * Shows the R.string.attention_ text in the current locale.
 */
internal val minDateAlertTitleContent: @Composable () -> Unit = {
    Text(stringResource(R.string.attention_))
}

/**
 * RowScope label showing the localized OK string for row content.
 */
internal val maxDateAlertOkLabelContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}

/**
 * Warning icon with a null description, so screen readers skip it.
 */
internal val maxDateAlertIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.Warning, null)
}

/**
 * Shows the R.string.attention_ text, resolved for the current locale.
 */
internal val maxDateAlertTitleContent: @Composable () -> Unit = {
    Text(stringResource(R.string.attention_))
}

/**
 * Cancel icon whose localized cancel label lets accessibility services announce it.
 */
internal val startClearIconContent: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Cancel,
        stringResource(R.string.cancel),
    )
}

/**
 * Calendar icon with a null description, so accessibility services skip it.
 */
internal val startCalendarIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.CalendarMonth, null)
}

/**
 * Cancel icon carrying the localized cancel label for accessibility services.
 */
internal val endClearIconContent: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Cancel,
        stringResource(R.string.cancel),
    )
}

/**
 * Calendar icon; the null description hides it from accessibility services.
 */
internal val endCalendarIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.CalendarMonth, null)
}

/**
 * RowScope label showing the localized OK string inside a row slot.
 */
internal val rangeOkLabelContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}

/**
 * RowScope label showing the localized cancel string inside a row slot.
 */
internal val rangeCancelLabelContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}
