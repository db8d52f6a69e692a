// Stand-in for the Shopify Buy SDK's Storefront model (com.shopify.mobilebuysdk:buy3, which no
// registry here serves): only the members this program reads and writes, as plain data.
package com.shopify.buy3

import java.io.Serializable

class Storefront {

    class Product : Serializable {
        var id: String? = null
        var title: String? = null
        var tags: List<String> = emptyList()
        var featuredImage: Image? = null
        /**
         * A plain list here, whereas the Buy SDK's Product exposes variants as a connection of
         * edges.
         */
        var variants: List<ProductVariant> = emptyList()
    }

    class ProductVariant : Serializable {
        var id: String? = null
        var title: String? = null
        var price: MoneyV2? = null
        var availableForSale: Boolean = true
    }

    class Image : Serializable {
        var url: String? = null
    }

    class MoneyV2 : Serializable {
        var amount: String? = null
        var currencyCode: String? = null
    }
}
