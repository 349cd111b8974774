/*
 * Provides Compose test helpers that wait by stepping the test clock and that click without
 * touching. Both awaitText and the journey's waits go through awaitUntil, which pairs a virtual
 * clock step with an idle on each pass. A wall-clock limit stops each wait.
 */
package com.talviza.testing

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performSemanticsAction

/**
 * Waits for work that ends on another thread (the stand-in server's replies): Robolectric's main
 * looper only runs what they post back when the test idles it. Screens with endless animations
 * (the Lottie loaders) never idle on their own, so their tests stop the clock
 * (`mainClock.autoAdvance = false`) and this moves it on.
 */
fun ComposeTestRule.awaitUntil(timeoutMillis: Long = 5_000, condition: () -> Boolean) {
    // The limit is measured in real time, not in clock steps: each pass costs 100 virtual ms plus
    // idling time and a 20 ms sleep.
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        mainClock.advanceTimeBy(100)
        waitForIdle()
        // The condition is checked only after a step, so even a true condition costs one 100 ms
        // advance and an idle.
        if (condition()) return
        // It throws IllegalStateException once the real time passes the limit with the condition
        // still false.
        check(System.currentTimeMillis() < end) { "Condition not met within $timeoutMillis ms" }
        Thread.sleep(20)
    }
}

/** Waits until a node with [text] (a part of its text) is shown. */
fun ComposeTestRule.awaitText(text: String, timeoutMillis: Long = 5_000) = awaitUntil(timeoutMillis) {
    // onAllNodes, unlike onNode, does not fail when nothing matches, so an empty list just means
    // keep waiting.
    onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
}

/**
 * Clicks through the node's click action: unlike a touch, it reaches a node scrolled out of view,
 * and unlike performScrollTo it needs no scroll animation (which a stopped clock never finishes).
 */
fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)
