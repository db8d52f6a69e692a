/*
 * Shows a quick add-to-cart dialog for one product. newInstance packs the product, an optional
 * collection and the tracking sources into arguments, and processArguments reads them back into
 * the view model. The done button asks the view model to add the item to the cart. The view model
 * drives the button label, error dialogs and a gated-login prompt through observers registered
 * once the view exists, and the add is retried when the cart launcher returns the expected result
 * code.
 */
package co.belvirex.app.modules.quickadd

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import java.io.Serializable

class QuickAddDialogFragment: BaseQuickOpenProductDialogFragment() {

    /**
     * Scoped to this fragment, so the view model survives configuration changes but not the
     * fragment's removal.
     */
    override val viewModel: QuickAddViewModel by lazy {
        ViewModelProvider(this)[QuickAddViewModel::class.java]
    }

    private val showCartForResults = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only this result code retries the add; any other code, including a cancel, is ignored.
        val cartOpenedResultCode = 1073

        if (it.resultCode == cartOpenedResultCode) {
            viewModel.addToCart()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerObservers()
    }

    override fun processArguments() {
        // Keys must match those written in newInstance, and a missing or mistyped value reads as
        // null.
        val product = arguments?.getSerializableOrNull("product", Storefront.Product::class.java)
        val collection = arguments?.getParcelable<BelvirexCollection>("collection")
        val source = arguments?.getSerializableOrNull("source", CartAddSource::class.java)
        val cartUpdateSource = arguments?.getSerializableOrNull("cartUpdateSource", CartUpdateSource::class.java)
        // Without a product the view model is never initialised, so a collection or sources alone
        // do nothing.
        product?.let {
            viewModel.init(it, collection, source, cartUpdateSource)
        }
    }

    override fun setupView() {
        super.setupView()

        doneButton.setSafeOnClickListener {
            viewModel.addToCart()
        }
    }

    private fun registerObservers() {
        with(viewModel) {
            setupObserver(addToBagButtonTextLiveData to ::addToBagButtonTextObserver)
            setupObserver(addProductErrorLiveEvent to ::addProductErrorObserver)
            setupObserver(showGatedLoginDialogLiveEvent to ::showGatedLoginDialogObserver)
        }
    }

    private fun addToBagButtonTextObserver(@StringRes res: Int) {
        doneButton.text = getString(res)
    }

    private fun addProductErrorObserver(error: String) {
        // Skipped when the fragment is no longer attached, since the dialog needs an activity.
        activity?.let {
            DialogHelper.showErrorDialog(it, error)
        }
    }

    private fun showGatedLoginDialogObserver(product: Storefront.Product) {
        with(viewModel) {
            // Hands over showCartForResults, so any result launched through it reaches the
            // callback above. requireActivity throws if the fragment has been detached.
            showGatedLoginDialogUseCase.invoke(
                    activity = requireActivity(),
                    accountCreateSource = AccountCreateSource.cart_sign_in,
                    product = product,
                    repository = gatedLoginRepository,
                    onProductAddedToCart = null,
                    launcher = showCartForResults
            )
        }
    }

    companion object {
        fun newInstance(
                product: Storefront.Product,
                collection: BelvirexCollection?,
                source: CartAddSource,
                cartUpdateSource: CartUpdateSource
        ): BaseQuickOpenProductDialogFragment {
            return QuickAddDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("product", product)
                    // Collection may be null, and processArguments then passes null on to the view
                    // model.
                    putParcelable("collection", collection)
                    putSerializable("source", source)
                    putSerializable("cartUpdateSource", cartUpdateSource)
                }
            }
        }
    }
}

/**
 * Reads a serializable argument of the given type, or null when it is missing or of another type.
 */
@Suppress("DEPRECATION")
private inline fun <reified T : Serializable> Bundle.getSerializableOrNull(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The typed overload exists only from API 33, and older releases fall back to the cast
        // below.
        getSerializable(key, clazz)
    } else {
        getSerializable(key) as? T
    }
