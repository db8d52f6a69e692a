/*
 * Keeps the cart lines as one JSON array string in private shared preferences. items decodes the
 * whole array on every call, and addItem reads it, merges one unit in and writes the whole array
 * back.
 */
package co.belvirex.app.utils.repositories.cart

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

private const val PREFERENCES = "cart"
private const val ITEMS = "items"

data class CartItem(val variantId: String, val title: String, val quantity: Int)

/**
 * The cart, kept on the device so that it outlives the app's process.
 */
class CartRepository(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun items(): List<CartItem> {
        // When nothing is stored, this reads as "[]", which is an empty cart.
        val array = JSONArray(preferences.getString(ITEMS, "[]"))
        return (0 until array.length()).map {
            val item = array.getJSONObject(it)
            CartItem(item.getString("variantId"), item.getString("title"), item.getInt("quantity"))
        }
    }

    /**
     * Adds one of the variant, on top of any already in the cart.
     */
    fun addItem(variantId: String, title: String) {
        val items = items().toMutableList()
        val index = items.indexOfFirst { it.variantId == variantId }
        // A variant already in the cart keeps its first title and gains one unit; e.g. quantity 2
        // becomes 3 even if a different title is passed.
        if (index >= 0) {
            items[index] = items[index].copy(quantity = items[index].quantity + 1)
        } else {
            items += CartItem(variantId, title, 1)
        }
        val array = JSONArray()
        items.forEach {
            array.put(JSONObject().put("variantId", it.variantId).put("title", it.title).put("quantity", it.quantity))
        }
        // apply writes in the background, but a following items call already sees the new string.
        preferences.edit().putString(ITEMS, array.toString()).apply()
    }
}
