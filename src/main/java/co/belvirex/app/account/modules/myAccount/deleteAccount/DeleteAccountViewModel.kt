package co.belvirex.app.account.modules.myAccount.deleteAccount

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.utils.LogHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

sealed class DeleteAccountUIState(val buttonsEnabled: Boolean) {
    data object Idle : DeleteAccountUIState(buttonsEnabled = true)

    data object Loading : DeleteAccountUIState(buttonsEnabled = false)

    data class Error(@StringRes val message: Int) : DeleteAccountUIState(buttonsEnabled = true)

    /**
     * Once the account is gone there is nothing left to delete, so the buttons stay off.
     */
    data class Success(@StringRes val message: Int) : DeleteAccountUIState(buttonsEnabled = false)
}

class DeleteAccountViewModel : ViewModel() {

    private val accountService = BelvirexBaseApplication.instance.accountService

    private val _uiState = MutableStateFlow<DeleteAccountUIState>(DeleteAccountUIState.Idle)
    val uiState: StateFlow<DeleteAccountUIState> = _uiState

    val appIcon: String? = BelvirexConfiguration.app?.settings?.appIcon

    fun deleteAccountAction() {
        _uiState.value = DeleteAccountUIState.Loading
        viewModelScope.launch {
            _uiState.value = try {
                accountService.deleteAccount()
                DeleteAccountUIState.Success(R.string.delete_account_screen_success)
            } catch (e: IllegalStateException) {
                LogHelper.logError(LogHelper.getTAG(this@DeleteAccountViewModel), e.message, e)
                DeleteAccountUIState.Error(R.string.delete_account_screen_error)
            }
        }
    }
}
