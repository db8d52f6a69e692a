/*
 * Lists the places a checkout can start from, each fixed to the source string it reports.
 */
package co.belvirex.app.utils.sealeds

/**
 * Where a checkout was started from; the checkout screen receives its name.
 */
sealed class CheckoutNavigation(val source: String) {
    data object AbandonedCart : CheckoutNavigation("abandoned_cart")
}
