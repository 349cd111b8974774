/*
 * Holds the fixed, parameterless pieces of the letter-type list screen (texts, an icon and button
 * labels) as composable values for the screen's slots, plus two previews that render ReqDocList
 * from dummy data. The strings come from the shared core resources, except the category label,
 * which uses this feature's own resources. The preview passes a default ReqDocUiState and no-op
 * callbacks, so nothing it shows can load or filter.
 */
package com.talviza.feature.requirementdocs.submission.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData
import com.talviza.core.ui.R
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.requirementdocs.common.domain.requirementDocDummies
import kotlinx.coroutines.flow.flowOf

/**
 * Each composable lambda is stored once in this object, so the same instance is reused instead of
 * being recreated per recomposition.
 */
object ReqDocListComposables {

    /**
     * The text uses onPrimary color, so it only reads well on a primary-colored background.
     */
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.doc_submission_title),
            style = MaterialTheme.typography.titleLarge.copy(
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }

    /**
     * The hint shown in the empty search field, taken from the core R imported above.
     */
    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(text = stringResource(R.string.search))
    }

    /**
     * Fully qualified because the imported R is the core one, and this string lives in the feature
     * module's resources.
     */
    internal val letterCategoryLabel: @Composable () -> Unit = {
        Text(text = stringResource(com.talviza.feature.requirementdocs.R.string.letter_category_title))
    }

    /**
     * The content description gives screen readers the icon's reload-options purpose.
     */
    internal val reloadCategoriesIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = stringResource(R.string.click_to_reload_this_options)
        )
    }

    /**
     * The RowScope receiver lets these fill slots that expect row content.
     */
    internal val filterButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filter), fontWeight = FontWeight.Bold)
    }

    /**
     * Like filterButtonLabel, it needs a RowScope receiver, so it fits a Button's content slot.
     */
    internal val resetButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.reset), fontWeight = FontWeight.Bold)
    }

    // Preview content backed by dummy requirement documents
    internal val dummyListSample: @Composable () -> Unit = {
        ReqDocList(
            data = flowOf(PagingData.from(requirementDocDummies)),
            state = ReqDocUiState(),
            action = { },
            onClick = { },
        )
    }

    /**
     * Wraps the dummy-data preview in the app theme so colors and typography match.
     */
    internal val themedDummyListSample: @Composable () -> Unit = {
        TALVIZATheme(content = dummyListSample)
    }
}
