/*
 * Collects the fixed pieces of the submission histories screen as composable lambda values, so the
 * screen can take them as slot content instead of building texts and icons itself. Texts come from
 * string resources and the current MaterialTheme, so they follow locale and theme changes. The
 * last two values build a sample: one resolves the screen's view model through Koin, pushes dummy
 * paging data into it once, then renders the screen; the other wraps that sample in the app theme.
 */
package com.talviza.feature.submissionhistory.histories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talviza.core.ui.R
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.submissionhistory.common.domain.getSubmissionHistoryDummies
import org.koin.androidx.compose.koinViewModel

object SubmissionHistoriesScreenComposables {
    /**
     * Colored onPrimary, so it reads on a primary-colored surface such as a top bar; copy keeps
     * the rest of titleLarge and overrides only color, size and weight.
     */
    internal val titleText: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.history),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }

    internal val searchPlaceholder: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.search))
        }

    internal val startDateLabel: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.start_date))
        }

    internal val endDateLabel: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.end_date))
        }

    internal val letterTypeLabel: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.letter_type_title))
        }

    /**
     * Same icon and content description as reloadLetterStatusesIcon, so screen readers cannot tell
     * the two reload buttons apart by this text alone.
     */
    internal val reloadLetterTypesIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = stringResource(R.string.click_to_reload_this_options)
            )
        }

    internal val letterStatusLabel: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.letter_status_title))
        }

    internal val reloadLetterStatusesIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = stringResource(R.string.click_to_reload_this_options)
            )
        }

    /**
     * The RowScope receiver lets this lambda go straight into the content slot of row-based
     * Material buttons.
     */
    internal val applyButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(R.string.filter), fontWeight = FontWeight.Bold)
        }

    internal val resetButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(R.string.reset), fontWeight = FontWeight.Bold)
        }

    internal val dummyHistoriesSample: @Composable () -> Unit =
        @Composable {
            // koinViewModel resolves the instance from Koin, so a matching definition must be
            // registered or this call throws at runtime.
            val viewModel: SubmissionHistoriesViewModel =
                koinViewModel<SubmissionHistoriesViewModel>()
            // Fill the list with dummy submission histories
            LaunchedEffect(Unit, block = {
                viewModel.doAction(HistoryListUiAction.SetDummyPagingData(getSubmissionHistoryDummies()))
            })
            // The effect keyed on Unit fires once when the sample enters composition, so
            // recompositions do not resend the dummy data; the empty onClick makes item taps do
            // nothing here.
            SubmissionHistoriesScreen(
                model = viewModel,
                onClick = {
                }
            )
        }

    internal val themedDummyHistoriesSample: @Composable () -> Unit =
        @Composable {
            // Passing the sample as content makes the view model lookup and dummy data loading
            // happen inside the theme.
            TALVIZATheme(content = dummyHistoriesSample)
        }
}
