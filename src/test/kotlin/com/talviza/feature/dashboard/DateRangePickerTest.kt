/*
 * Drives DashboardUserFilterView on its own, checking what the Filter button passes to setFilter
 * after the date pickers are used. Each test captures the applied start and end in a local pair.
 * No server rule is chained in; tearDown stops Koin and restores the JVM's original default time
 * zone, so later tests do not inherit either. The last test changes the default zone halfway
 * through, to check that the day shown and the day applied match both ahead of UTC and behind it.
 */
package com.talviza.feature.dashboard

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.talviza.testing.tap
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.isSelected
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.dashboard.user.ui.DashboardUserFilterView
import java.time.LocalDate
import java.util.TimeZone
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateRangePickerTest {
    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() {
        stopKoin()
        // Passing null to setDefault restores the zone the JVM started with.
        TimeZone.setDefault(null)
    }

    @Test
    fun endBeforeStartIsRefusedAndNotApplied() {
        val today = LocalDate.now()
        // The start is the 15th of the current month, so day 1 of that month lies before it.
        val start = LocalDateTime(today.year, today.monthValue, 15, 0, 0)
        var applied: Pair<LocalDateTime?, LocalDateTime?>? = null
        compose.setContent {
            TALVIZATheme { DashboardUserFilterView(time = start, endTime = null, onResetFilter = {}, setFilter = { s, e -> applied = s to e }) }
        }
        // The clickable child of the "Stop Range" field opens the end-date picker.
        compose.onNode(hasClickAction() and hasParent(hasText("Stop Range"))).tap()
        // The leading space keeps days 11, 21 and 31 from matching, so only day 1 is picked.
        compose.onNode(hasClickAction() and hasText(" 1, ${today.year}", substring = true)).tap()
        compose.onNodeWithText("OK").tap()
        compose.onNodeWithText("The date requires attention").assertExists()
        compose.onNodeWithText("Cannot be earlier than ${start.date}").assertExists()
        // OK closes the warning, Cancel closes the picker, and Filter then applies what is left.
        compose.onNodeWithText("OK").tap()
        compose.onNodeWithText("Cancel").tap()
        compose.onNodeWithText("Filter").tap()
        // The refused end date was not applied, so the end stays null.
        assertEquals(start to null, applied)
    }

    @Test
    fun clearedDateIsNotApplied() {
        val start = LocalDateTime(2026, 10, 17, 0, 0)
        var applied: Pair<LocalDateTime?, LocalDateTime?>? = null
        compose.setContent {
            TALVIZATheme { DashboardUserFilterView(time = start, endTime = null, onResetFilter = {}, setFilter = { s, e -> applied = s to e }) }
        }
        // The start field shows the date; its first button is the X.
        compose.onAllNodes(hasClickAction() and hasParent(hasText("2026-10-17")))[0].tap()
        compose.onNodeWithText("Filter").tap()
        // Clearing the only date leaves both sides null.
        assertEquals(null to null, applied)
    }

    @Test
    fun daySetAndDayPickedStayTheSameDayInAnyTimeZone() {
        // Jakarta is ahead of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"))
        var applied: Pair<LocalDateTime?, LocalDateTime?>? = null
        compose.setContent {
            TALVIZATheme { DashboardUserFilterView(time = LocalDateTime(2026, 10, 17, 0, 0), endTime = null, onResetFilter = {}, setFilter = { s, e -> applied = s to e }) }
        }
        // Ahead of UTC, the picker opens on the day that is set; its second button opens it.
        compose.onAllNodes(hasClickAction() and hasParent(hasText("2026-10-17")))[1].tap()
        // The selected day in the picker is the day that was set, not the day before it.
        compose.onNode(isSelected() and hasText("October 17, 2026", substring = true)).assertExists()
        compose.onNodeWithText("Cancel").tap()
        // Behind UTC, the day picked is the day applied.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        compose.onAllNodes(hasClickAction() and hasParent(hasText("2026-10-17")))[1].tap()
        compose.onNode(hasClickAction() and hasText("October 20, 2026", substring = true)).tap()
        compose.onNodeWithText("OK").tap()
        compose.onNodeWithText("Filter").tap()
        // The applied value is midnight of the day that was picked, with no shift into the day
        // before.
        assertEquals(LocalDateTime(2026, 10, 20, 0, 0) to null, applied)
    }
}
