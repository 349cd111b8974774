/*
 * Shows a document-loading placeholder: a full-width, 500 dp tall rounded card in the theme
 * background color. It hosts the shared loading layout, with a larger document animation in place
 * of that layout's default animation.
 */
package com.talviza.core.ui.parts.loading

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.R
import com.talviza.core.ui.component.LottieLoader

@Composable
fun LoadingDocView(modifier: Modifier = Modifier) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(500.dp)
            .padding(2.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.background
        )
    ) {
        // Only the content slot is replaced, so the default text with its animated dots still
        // renders beneath the 300 dp animation.
        LoadingView(
            content = {
                LottieLoader(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .size(300.dp),
                    R.raw.lottie_loading_doc
                )
            }
        )
    }
}
