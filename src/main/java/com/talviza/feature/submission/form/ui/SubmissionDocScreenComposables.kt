/*
 * Holds the submission form's top-bar pieces and its previews as composable values. Each of the
 * two previews is offered bare and inside the app theme. One renders SubmissionDocScreen with only
 * fixed arguments. The other first pushes a dummy state into a view model from Koin, so the form
 * step renders with the dummy forms.
 */
package com.talviza.feature.submission.form.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import com.talviza.data.mechanism.Resource
import com.talviza.feature.submission.form.domain.submissionFormsDummy
import org.koin.androidx.compose.koinViewModel

/**
 * Each lambda is a val of this object, so it is built once and the same instance is passed on
 * every recomposition.
 */
object SubmissionDocScreenComposables {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts. The onPrimary tint suits a
     * primary-colored bar, and the description comes from the submission feature's resources, not
     * the core ones.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(com.talviza.feature.submission.R.string.back),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Styled like the letter-list title, so the text reads well only on a primary background.
     */
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.create_new_submission),
            style = MaterialTheme.typography.titleLarge.copy(
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }

    /**
     * Uses the same five arguments as dummyFormsSample but sets up no state of its own.
     */
    internal val screenSample: @Composable () -> Unit = {
        SubmissionDocScreen(
            args = SubmissionDocFormArgs(
                6,
                "SURAT REKOMENDASI PEMBELIAN BBM JENIS TERTENTU 1",
                "Kelurahan",
                "Resmi",
                true
            )
        )
    }

    /**
     * The theme wrapper supplies the MaterialTheme colors and typography the screen reads.
     */
    internal val themedScreenSample: @Composable () -> Unit = {
        TALVIZATheme(content = screenSample)
    }

    /**
     * The view model is resolved through Koin, so a Koin context must be running wherever this
     * lambda is composed.
     */
    internal val dummyFormsSample: @Composable () -> Unit = {
        val viewModel: SubmissionDocViewModel = koinViewModel()
        // Preview state with the dummy forms already loaded
        LaunchedEffect(Unit) {
            // Keyed on Unit, so the state is pushed only once when this enters composition, and
            // recompositions keep any later edits. The first frame still shows the view model's
            // initial state.
            viewModel.doAction(
                SubmissionDocUiAction.SetState(
                    submissionDocUiStateDummy.copy(
                        submissionForms = Resource.Success(submissionFormsDummy),
                        inputValues = emptyMap(),
                        currentStep = 1
                    )
                )
            )
        }
        SubmissionDocScreen(
            model = viewModel,
            args = SubmissionDocFormArgs(
                6,
                "SURAT REKOMENDASI PEMBELIAN BBM JENIS TERTENTU 1",
                "Kelurahan",
                "Resmi",
                true
            )
        )
    }

    /**
     * Composes dummyFormsSample inside the theme, so it needs a running Koin context just as that
     * sample does.
     */
    internal val themedDummyFormsSample: @Composable () -> Unit = {
        TALVIZATheme(content = dummyFormsSample)
    }
}
