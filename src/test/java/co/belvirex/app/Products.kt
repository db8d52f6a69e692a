package co.belvirex.app

import com.shopify.buy3.Storefront

/**
 * A product with one variant per given title, each priced [price] USD.
 */
fun product(id: String, title: String, vararg variantTitles: String = arrayOf("One size"), price: String = "20.00") =
    Storefront.Product().apply {
        this.id = id
        this.title = title
        variants = variantTitles.mapIndexed { index, variantTitle ->
            Storefront.ProductVariant().apply {
                this.id = "$id-$index"
                this.title = variantTitle
                this.price = Storefront.MoneyV2().apply { amount = price; currencyCode = "USD" }
            }
        }
    }
