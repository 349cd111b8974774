package com.talviza.feature.submissionhistory.histories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talviza.core.ui.R
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.submissionhistory.common.domain.getSubmissionHistoryDummies
import org.koin.androidx.compose.koinViewModel

/**
 * Each slot is held as a val in an object, so it is created once and the same instance is passed
 * every time.
 */
object ComposableSingletonsSubmissionHistoriesScreen {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            val text: String = stringResource(R.string.history)
            // Theme values are read inside the composable so the title follows the theme in
            // effect.
            val titleLarge: TextStyle = MaterialTheme.typography.titleLarge
            val onPrimary: Color = MaterialTheme.colorScheme.onPrimary
            Text(
                text = text,
                style = titleLarge.copy(color = onPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            )
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.search))
        }

    internal val lambda_3: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.start_date))
        }

    internal val lambda_4: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.end_date))
        }

    internal val lambda_5: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.letter_type_title))
        }

    internal val lambda_6: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = stringResource(R.string.click_to_reload_this_options)
            )
        }

    internal val lambda_7: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(R.string.letter_status_title))
        }

    internal val lambda_8: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = stringResource(R.string.click_to_reload_this_options)
            )
        }

    /**
     * RowScope receiver lets this fill a slot whose content is laid out in a row.
     */
    internal val lambda_9: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(R.string.filter), fontWeight = FontWeight.Bold)
        }

    internal val lambda_10: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(R.string.reset), fontWeight = FontWeight.Bold)
        }

    internal val lambda_11: @Composable () -> Unit =
        @Composable {
            // The view model is resolved through Koin, so a definition for it must be registered
            // before this runs.
            val viewModel: SubmissionHistoriesViewModel =
                koinViewModel<SubmissionHistoriesViewModel>()
            // Fill the list with dummy submission histories
            LaunchedEffect(Unit, block = {
                viewModel.doAction(HistoryListUiAction.SetDummyPagingData(getSubmissionHistoryDummies()))
            })
            // Back navigation is a no-op here because nothing is navigated to.
            SubmissionHistoriesScreen(
                model = viewModel,
                onClick = {
                }
            )
        }

    internal val lambda_12: @Composable () -> Unit =
        @Composable {
            // The theme wraps the screen so the MaterialTheme values the content reads come from
            // the app theme.
            TALVIZATheme(content = lambda_11)
        }
}
