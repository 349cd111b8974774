/*
 * Checks that string, raw and library resources resolve under Robolectric with their expected
 * values. It covers a core UI string with a format argument, a submission string whose id is
 * pinned to a fixed number, a raw animation file and a Compose string.
 */
package com.talviza.shared

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun appLibraryAndPinnedResourcesResolve() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("NIP is required",
            context.getString(com.talviza.core.ui.R.string.is_required, "NIP"))
        // fixed by the hand-written R.java of feature.submission
        assertEquals(0x7f12002a, com.talviza.feature.submission.R.string.back)
        assertEquals("Back", context.getString(com.talviza.feature.submission.R.string.back))
        // read() returns -1 on an empty stream, so this requires a readable first byte.
        assertTrue(context.resources.openRawResource(com.talviza.core.ui.R.raw.lottie_loader).use { it.read() } > 0)
        assertTrue(context.getString(androidx.compose.ui.R.string.close_drawer).isNotEmpty())
    }
}
