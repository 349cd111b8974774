/*
 * Shows a paged list of requirement documents as collapsible entries under a top bar with a close
 * button. The paging flow is collected into lazy items. A LoadData action is sent once when the
 * screen first composes, and again through PagerView's onLoadData callback. Each entry keeps its
 * own expanded flag, which either its title row or its arrow button toggles. The flag drives an
 * animated card showing the letter type and level and the list of requirements.
 */
package com.talviza.feature.requirementdocs.simple.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.talviza.common.di.commonModule
import com.talviza.core.ui.parts.PagerView
import com.talviza.core.ui.parts.SmallTopBar
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.data.di.dataModule
import com.talviza.feature.requirementdocs.R
import com.talviza.feature.requirementdocs.common.di.requirementDocModule
import com.talviza.feature.requirementdocs.common.domain.RequirementDoc
import kotlinx.coroutines.flow.Flow

/**
 * The caller's modifier goes to PagerView, not to the outer Column, so it affects only the list
 * area below the top bar. Closing is reported through onClose, and every data request goes through
 * action.
 */
@Composable
fun SimpleReqDocList(
    modifier: Modifier = Modifier,
    data: Flow<PagingData<RequirementDoc>>,
    action: (SimpleReqDocUiAction) -> Unit,
    onClose: () -> Unit,
) {
    // Collecting turns the flow into a snapshot-backed item list, so itemCount and the loaded
    // entries recompose this screen as pages arrive.
    val items = data.collectAsLazyPagingItems()
    // The Unit key makes this effect run once when the composable enters composition, not on every
    // recomposition. It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        action(SimpleReqDocUiAction.LoadData)
    }

    Column(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .fillMaxSize(),
    ) {
        // The top bar holds the title and a close button on the primary-coloured bar.
        SmallTopBar {
            Text(
                text = stringResource(R.string.requirement_docs_info),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
            // The close button is shrunk to 20dp and uses error-coloured content on an onPrimary
            // container. It only forwards the tap to onClose.
            IconButton(
                onClick = {
                    onClose()
                },
                modifier = Modifier
                    .size(20.dp),
                colors = IconButtonDefaults.iconButtonColors().copy(
                    containerColor = MaterialTheme.colorScheme.onPrimary,
                    contentColor = MaterialTheme.colorScheme.error,
                ),
            ) {
                Icon(
                    Icons.Filled.Close,
                    contentDescription = stringResource(android.R.string.cancel),
                )
            }
        }

        // PagerView receives the paging items and a way to request data. The LazyColumn lambda
        // below is its content.
        PagerView(
            modifier = modifier,
            pagingItems = items,
            onLoadData = {
                action(SimpleReqDocUiAction.LoadData)
            },
        ) {
            LazyColumn(
                contentPadding = PaddingValues(12.dp),
            ) {
                // Keying by id ties each entry's remembered expanded flag to its document rather
                // than to its position, so an entry that shifts index keeps its state. Compose
                // requires these keys to be unique within the list. Reading items[index] can
                // return null for a placeholder, and such a slot renders nothing.
                items(
                    count = items.itemCount,
                    key = items.itemKey { it.id },
                ) { index ->
                    val item = items[index] ?: return@items
                    // With plain remember, the flag lives only while this entry stays composed. It
                    // starts false, so every entry opens collapsed.
                    val expanded = remember { mutableStateOf(false) }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 24.dp),
                    ) {
                        Surface(
                            color = MaterialTheme.colorScheme.background,
                            shadowElevation = 10.dp,
                        ) {
                            // The whole header row and the arrow button flip the same flag. For
                            // example, one tap turns false into true and shows the card, and a
                            // second tap hides it again.
                            Row(
                                modifier = Modifier.clickable {
                                    expanded.value = !expanded.value
                                },
                            ) {
                                Text(
                                    text = item.title,
                                    modifier = Modifier.run {
                                        // Modifier.run keeps Modifier as the receiver while weight
                                        // still comes from the enclosing RowScope. As the only
                                        // weighted child, the title takes all the width the arrow
                                        // button leaves free, whatever the factor is.
                                        background(
                                            color = MaterialTheme.colorScheme.background,
                                        )
                                            .wrapContentHeight()
                                            .padding(16.dp)
                                            .weight(2f)
                                    },
                                    style = MaterialTheme.typography.labelLarge.copy(
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold,
                                    ),
                                )
                                IconButton(
                                    onClick = {
                                        expanded.value = !expanded.value
                                    },
                                    modifier = Modifier,
                                ) {
                                    // The arrow points down while the entry is collapsed and up
                                    // while it is expanded.
                                    Icon(
                                        imageVector = if (expanded.value.not()) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
                                        contentDescription = stringResource(com.talviza.core.ui.R.string.open),
                                    )
                                }
                            }
                        }

                        // The detail card grows and shrinks vertically as the flag changes,
                        // instead of appearing all at once.
                        AnimatedVisibility(
                            visible = expanded.value,
                            enter = expandVertically(),
                            exit = shrinkVertically(),
                        ) {
                            // Only the bottom corners are rounded, so the card reads as hanging
                            // beneath the header surface above it. A faint grey border of 1dp at
                            // half alpha outlines it.
                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(
                                    bottomStart = 16.dp,
                                    bottomEnd = 16.dp,
                                ),
                                colors = CardDefaults.cardColors().copy(
                                    containerColor = MaterialTheme.colorScheme.background,
                                ),
                                border = BorderStroke(
                                    width = 1.dp,
                                    color = Color.Gray.copy(alpha = .5f),
                                ),
                            ) {
                                Column(
                                    modifier = Modifier.padding(16.dp),
                                ) {
                                    // This line is built inline from letterType and letterLevel
                                    // rather than from a string resource.
                                    Text(
                                        text = "Surat ${item.letterType} tingkat ${item.letterLevel}",
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        modifier = Modifier.padding(bottom = 8.dp),
                                    )
                                    // This heading comes from a resource, unlike the letter line
                                    // above it.
                                    Text(
                                        text = stringResource(R.string.requirements),
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                    // Each requirement becomes its own dash-prefixed line. An
                                    // empty list leaves only the heading, so two requirements "A"
                                    // and "B" render as "- A" and "- B".
                                    item.requirementDocs.forEach {
                                        Text(
                                            text = "- $it",
                                            fontSize = 14.sp,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The preview renders on a Pixel 4 XL frame with system UI and wraps its content in the common,
 * data and requirement-doc Koin modules.
 */
@Preview(
    showSystemUi = true,
    device = Devices.PIXEL_4_XL,
)
@Composable
private fun SimpleReqDocList_Preview() {
    KoinPreviewWrapper(
        modules = listOf(
            commonModule,
            dataModule,
            requirementDocModule,
        ),
    ) {
    }
}
