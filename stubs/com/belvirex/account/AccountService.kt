// Stand-in for the account (sign-in) service, which is not part of this program: it holds the
// signed-in account in memory, and deleting removes it.
package com.belvirex.account

class AccountService {

    /**
     * The signed-in account's email, or null when nobody is signed in.
     */
    var signedInAccount: String? = null
        private set

    fun signIn(email: String) {
        signedInAccount = email
    }

    /**
     * Deletes the signed-in account and signs it out; fails when nobody is signed in.
     */
    suspend fun deleteAccount() {
        checkNotNull(signedInAccount) { "No account is signed in" }
        signedInAccount = null
    }
}
