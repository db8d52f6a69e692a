/*
 * Opens QuickAddDialogFragment over a started MainActivity, presses its done button, and checks
 * what reached the saved cart through the cart repository's variant ids. Products come from the
 * shared product() builder, so variant ids follow the id-index pattern. The cases are a plain add,
 * a product gated behind sign-in that completes after the login result, and a sold-out variant
 * that only raises an error dialog.
 */
package co.belvirex.app.modules

import android.content.DialogInterface
import android.widget.Button
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.app
import co.belvirex.app.clickDialogButton
import co.belvirex.app.idle
import co.belvirex.app.latestDialog
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.product
import co.belvirex.app.startMain
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.repositories.gatedlogin.GatedLoginRepository
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickAddTest {

    /**
     * Shows the dialog and idles so the fragment has created its view. It then clicks done and
     * returns the button so that its text can be checked.
     */
    private fun MainActivity.quickAdd(product: Storefront.Product): Button {
        val dialog = QuickAddDialogFragment.newInstance(product, null, CartAddSource.collection_quick_add, CartUpdateSource.quick_add)
        dialog.show(supportFragmentManager, "quick-add")
        idle()
        return dialog.requireView().findViewById<Button>(R.id.quick_open_product_done).also { it.performClick() }
    }

    private fun cartVariants() = app.cartRepository.items().map { it.variantId }

    @Test
    fun doneAddsTheChosenVariantToTheSavedCart() {
        // Nothing picks Medium, so the first variant, 7-0, is the one added.
        val done = startMain().quickAdd(product("7", "Cotton tee", "Small", "Medium"))
        assertEquals(listOf("7-0"), cartVariants())
        assertEquals("Added to bag", done.text.toString())
    }

    @Test
    fun gatedProductAsksASignedOutCustomerToSignInAndAddsAfterLogin() {
        val activity = startMain()
        activity.quickAdd(product("8", "Members tee").apply { tags = listOf(GatedLoginRepository.GATED_TAG) })
        // A gated product with nobody signed in adds nothing and raises a sign-in dialog instead.
        assertEquals(emptyList<String>(), cartVariants())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        val login = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UserAuthenticationNavigator.LOGIN_ACTIVITY, login.component!!.className)
        // The customer is signed in before the login result is delivered, so the deferred add goes
        // through once the looper idles.
        app.accountService.signIn("member@example.com")
        shadowOf(activity).receiveResult(login, 1073, null)
        idle()
        assertEquals(listOf("8-0"), cartVariants())
    }

    @Test
    fun soldOutVariantShowsTheErrorDialog() {
        // variants.single() is the only variant, 9-0, titled One size; marking it unavailable
        // blocks the add.
        startMain().quickAdd(product("9", "Rain jacket").apply { variants.single().availableForSale = false })
        assertEquals(emptyList<String>(), cartVariants())
        assertEquals("Rain jacket is sold out.", latestDialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }
}
