/*
 * A Robolectric test that launches MainActivity against the server held by StubServerRule, moves
 * through the app with AppJourney, and records each screen. dump waits for loading to finish and
 * writes the semantics tree. It then saves a PixelCopy capture as a PNG and idles the main looper,
 * so the copy's callback finishes before the next step.
 */
package com.talviza.app_petugas

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.talviza.stub.printOfficers
import com.talviza.testing.AppJourney
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitUntil
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app on this host: the stand-in server in this process, then MainActivity under
 * Robolectric, signing in as the seed's first officer and opening each home tab. Each screen's
 * semantics tree is printed and saved with a PNG of it under target/screens/.
 *   mvn -q test -Dtest=AppScreens
 * (Surefire's default pattern skips this class in `mvn test`.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppScreens {
    /**
     * In the chain the server rule wraps the compose rule, so it starts before the compose rule
     * and stops after it.
     */
    private val stub = StubServerRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    init {
        // Set in the constructor, before any rule starts or the activity launches, so PixelCopy
        // renders in hardware mode.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
    }

    private val journey = AppJourney(compose, stub)
    /**
     * The path is relative to the working directory. It is created when the test instance is
     * built, so even the first dump has somewhere to write.
     */
    private val out = File("target/screens").apply { mkdirs() }
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Once the screen has loaded and its transitions are over (a second on). */
    private fun dump(name: String) {
        // Waits up to 10,000 ms until no node shows "Please wait".
        compose.awaitUntil(10_000) { compose.onAllNodesWithText("Please wait").fetchSemanticsNodes().isEmpty() }
        repeat(10) { compose.awaitUntil { true } }
        // Int.MAX_VALUE as the depth prints the whole tree, not just the top levels.
        val tree = compose.onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE)
        File(out, "$name.txt").writeText(tree)
        println("=== $name ===\n$tree")
        // captureToImage() waits for a redraw that Robolectric never delivers, and the layers the
        // screens use draw on no software Canvas: the window is copied as hardware renders it
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The callback is posted to the main looper, so the PNG is written only when the idle
            // call below drains the looper. A failed copy writes nothing.
            PixelCopy.request(activity.window, bitmap, { result ->
                if (result == PixelCopy.SUCCESS) File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }, Handler(Looper.getMainLooper()))
        }
        // Runs the pending PixelCopy callback now, so each PNG is complete before the next screen
        // is opened.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun walkThrough() {
        stub.server.printOfficers()
        // The first officer in the server's state is used, so the seed must hold at least one
        // officer.
        val officer = stub.server.state.officers[0]
        // The compose clock stops advancing on its own, so frames move only when the test drives
        // them.
        compose.mainClock.autoAdvance = false
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.use {
            dump("1-splash")
            journey.awaitPublicDashboard()
            dump("2-public-dashboard")
            journey.openLogin()
            dump("3-login")
            journey.login(officer.nip, officer.fingerId)
            // The code is awaited with the officer's id, and the OTP screen is saved before the
            // code is typed in.
            val code = journey.awaitOtp(officer.id)
            dump("4-otp")
            journey.enterOtp(code)
            listOf("Dashboard", "Not approved", "Approved", "Settings").forEachIndexed { i, tab ->
                journey.openTab(tab)
                // Numbering continues from 5, and spaces in a tab name become hyphens. For
                // example, index 1, "Not approved", gives 6-home-not-approved.
                dump("${5 + i}-home-${tab.lowercase().replace(' ', '-')}")
            }
        }
    }
}
