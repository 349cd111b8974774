/*
 * Shows the dashboard announcements in a dialog, with one swipeable page per item, a page counter,
 * and a close button that calls onDismiss just as dismissing outside the dialog does. Each page
 * loads its own image from the URL on the IO dispatcher. It shows a tinted placeholder until a
 * bitmap arrives, or if loading fails.
 */
package com.talviza.feature.dashboard.common.ui.parts

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.talviza.core.ui.R
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.talviza.feature.dashboard.common.domain.model.NewsImage

/** The announcements, one page each: the image, its title and description. */
@Composable
fun NewsImagesPager(onDismiss: () -> Unit, images: List<NewsImage>) {
    // The pager's page count is the list size, so an empty list gives no pages.
    val pager = rememberPagerState { images.size }
    Dialog(onDismissRequest = onDismiss) {
        Card(shape = RoundedCornerShape(16.dp)) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                HorizontalPager(state = pager) { page ->
                    val news = images[page]
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        NewsImage(news.image)
                        Text(news.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Text(news.description)
                    }
                }
                // currentPage is zero-based, hence the +1: the second of five pages reads 2/5.
                Text("${pager.currentPage + 1}/${images.size}")
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.close_loading_progress)) }
            }
        }
    }
}

/** The image behind [url], loaded off the main thread; a plain box until (or unless) it loads. */
@Composable
private fun NewsImage(url: String) {
    // produceState begins at null and relaunches the load whenever url changes. The loading
    // coroutine is cancelled when the composable leaves the composition.
    val bitmap: ImageBitmap? by produceState<ImageBitmap?>(null, url) {
        // withContext moves the blocking network read and the decode onto the IO dispatcher, off
        // the main thread.
        value = withContext(Dispatchers.IO) {
            // Any exception, such as a malformed URL or a failed connection, yields null, as does
            // a stream that BitmapFactory cannot decode. use closes the stream in either case.
            runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it)?.asImageBitmap() } }.getOrNull()
        }
    }
    // The image and the placeholder share one size, so the page keeps its height while loading.
    val modifier = Modifier.fillMaxWidth().height(180.dp)
    bitmap?.let { Image(it, null, modifier, contentScale = ContentScale.Crop) }
        ?: Box(modifier.background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)))
}
