/*
 * Drives the app under Robolectric with native graphics, steered by system properties.
 * start.config loads a configuration file before the activity launches, start.example picks a
 * screen to put up, start.click names a text to click, and start.screenshot sets the image path.
 * After the example is shown and the UI is idle, the run clicks, then prints texts from both the
 * View tree of every shown window and the Compose semantics tree. Last, it draws those windows
 * into one PNG.
 */
package co.belvirex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import co.belvirex.app.account.modules.myAccount.deleteAccount.DeleteAccountScreen
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedContent
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonuicompose.theme.BelvirexTheme
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import kotlinx.collections.immutable.persistentListOf
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start command (see the README): opens MainActivity as a user would, optionally shows
 * one example screen in it and clicks one text, then prints the texts on screen and saves a
 * screenshot. Not a test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    /**
     * The rule launches MainActivity when it starts, so any configuration has to be loaded by the
     * outer rule first.
     */
    private val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The outer lambda runs while the chain is applied, before the activity is launched; an absent
     * or empty start.config loads nothing.
     */
    @get:Rule
    val rules: TestRule = RuleChain.outerRule { base, _ ->
        System.getProperty("start.config")?.takeIf { it.isNotEmpty() }?.let {
            // The use block inside loadConfiguration also closes this file stream.
            BelvirexBaseApplication.instance.appStartUpRepository.loadConfiguration(File(it).inputStream())
        }
        base
    }.around(composeRule)

    @Test
    fun start() {
        val activity = composeRule.activity
        // A name that matches no branch leaves MainActivity's own content on screen.
        when (System.getProperty("start.example").orEmpty()) {
            "delete-account" -> {
                // The account screens open this one only for a signed-in customer.
                BelvirexBaseApplication.instance.accountService.signIn("customer@example.com")
                activity.setContent {
                    BelvirexTheme {
                        val navController = rememberNavController()
                        // A one-route NavHost gives the screen a working NavController.
                        NavHost(navController, startDestination = "delete-account") {
                            composable("delete-account") { DeleteAccountScreen(activity, navController) }
                        }
                    }
                }
            }
            "recently-viewed" -> activity.setContent {
                val products = persistentListOf(
                    ProductWithVariantId(product("1", "Wool coat"), "1-0"),
                    ProductWithVariantId(product("2", "Linen shirt"), "2-0"),
                    ProductWithVariantId(product("3", "Leather boots"), "3-0")
                )
                BelvirexTheme {
                    Column(verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.margin)) {
                        // The content is shown in all three states, one above another and spaced
                        // by the theme margin; only the success list prints its clicks.
                        RecentlyViewedContent(activity, RecentlyViewedUIState.Success(products)) { _, item ->
                            println("clicked: ${item.product.title}")
                        }
                        RecentlyViewedContent(activity, RecentlyViewedUIState.Loading) { _, _ -> }
                        RecentlyViewedContent(activity, RecentlyViewedUIState.Empty) { _, _ -> }
                    }
                }
            }
            "quick-add" -> QuickAddDialogFragment.newInstance(
                product("4", "Cotton tee", "Small", "Medium", "Large"),
                null,
                CartAddSource.collection_quick_add,
                CartUpdateSource.quick_add
            ).show(activity.supportFragmentManager, "quick-add")
        }
        // Lets composition, layout and any dialog settle before anything is read or clicked.
        composeRule.waitForIdle()
        System.getProperty("start.click")?.takeIf { it.isNotEmpty() }?.let { text ->
            val view = shownWindows().flatMap { views(it) }.firstOrNull { it is TextView && it.text.toString() == text }
            // A TextView whose text is exactly the given one is clicked first. Only when there is
            // none is the Compose node clicked, and that fails unless exactly one node has the
            // text.
            if (view != null) view.performClick() else composeRule.onNodeWithText(text).performClick()
            // Waits again so the click's effects reach the printout and the screenshot.
            composeRule.waitForIdle()
        }
        println("Texts on screen:")
        shownWindows().flatMap { views(it) }.filterIsInstance<TextView>().filter { it.text.isNotEmpty() }
            .forEach { println("  ${it.text}") }
        // Each Compose root is walked unmerged, so text merged into a parent such as a button
        // still prints once per node.
        composeRule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }
            .forEach { println("  $it") }
        // Without start.screenshot, the image goes to target/start.png under the working
        // directory.
        saveScreenshot(File(System.getProperty("start.screenshot") ?: "target/start.png"))
    }

    /**
     * The activity's decor view always comes first, which saveScreenshot relies on to size the
     * image; recorded dialogs count only while they are still showing.
     */
    private fun shownWindows(): List<View> =
        listOf(composeRule.activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    /**
     * Walks depth first. A hidden ViewGroup is itself listed but its children are not, while any
     * other view is listed whether shown or not.
     */
    private fun views(view: View): List<View> = listOf(view) +
        if (view is ViewGroup && view.isShown) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * A node's texts come before its children's, and a node without text adds none.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /**
     * Draws the activity, then each shown dialog centred over it, as the screen shows them.
     */
    private fun saveScreenshot(file: File) {
        val windows = shownWindows()
        val decor = windows.first()
        // The activity window sets the image size, so a dialog larger than it is clipped.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { window ->
            canvas.save()
            // Centres each window on the activity, whose own offset is zero; e.g. a 600×400 dialog
            // over 1080×1920 is drawn from (240, 760).
            canvas.translate((decor.width - window.width) / 2f, (decor.height - window.height) / 2f)
            window.draw(canvas)
            // Undoes the translation before the next window is drawn.
            canvas.restore()
        }
        // Creates missing folders; a bare file name has no parent and needs none.
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
