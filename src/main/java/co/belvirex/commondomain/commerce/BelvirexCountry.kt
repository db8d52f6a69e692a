/*
 * A configured country; selectedCountry matches the stored choice against its code.
 */
package co.belvirex.commondomain.commerce

data class BelvirexCountry(val code: String, val name: String, val currencyCode: String)
