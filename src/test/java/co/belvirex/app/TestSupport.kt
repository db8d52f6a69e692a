/*
 * Shared helpers for the Robolectric tests: a builder for Storefront products, access to the
 * application singleton, and shortcuts that launch MainActivity, drain the main looper and operate
 * the latest dialog. Most helpers call idle() after acting. Dialog clicks and activity setup post
 * work to the main looper, and the assertions that follow depend on that work having run.
 */
package co.belvirex.app

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.shopify.buy3.Storefront
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A product with one variant per given title, each priced [price] USD.
 */
fun product(id: String, title: String, vararg variantTitles: String = arrayOf("One size"), price: String = "20.00") =
    Storefront.Product().apply {
        this.id = id
        this.title = title
        // Variant ids are the product id plus the index, so product("7", "Cotton tee", "Small",
        // "Medium") gives 7-0 and 7-1.
        variants = variantTitles.mapIndexed { index, variantTitle ->
            Storefront.ProductVariant().apply {
                this.id = "$id-$index"
                this.title = variantTitle
                this.price = Storefront.MoneyV2().apply { amount = price; currencyCode = "USD" }
            }
        }
    }

val app: BelvirexBaseApplication get() = BelvirexBaseApplication.instance

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Opens MainActivity as the launcher does, with the given test resource as its configuration.
 */
fun startMain(config: String? = null): MainActivity {
    config?.let { app.appStartUpRepository.loadConfiguration(MainActivity::class.java.getResourceAsStream(it)) }
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

fun clickDialogButton(which: Int) {
    latestDialog().getButton(which).performClick()
    idle()
}

fun MainActivity.nextStarted(): Intent = shadowOf(this).nextStartedActivity
