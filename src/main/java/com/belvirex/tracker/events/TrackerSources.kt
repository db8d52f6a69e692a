package com.belvirex.tracker.events

/**
 * Where an account was created from, as the tracker reports it.
 */
@Suppress("EnumEntryName")
enum class AccountCreateSource { account_page, cart_sign_in }

/**
 * Where a product was added to the cart from.
 */
@Suppress("EnumEntryName")
enum class CartAddSource { collection_quick_add }

/**
 * What changed the cart.
 */
@Suppress("EnumEntryName")
enum class CartUpdateSource { quick_add }
