package co.belvirex.app.modules.quickopenproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.belvirex.app.R

/**
 * A dialog that shows one product with a choice of its variants and a done button. Once its view
 * exists, [processArguments] runs and then [setupView].
 */
abstract class BaseQuickOpenProductDialogFragment : DialogFragment() {

    abstract val viewModel: BaseQuickOpenProductViewModel

    protected lateinit var doneButton: Button
    private lateinit var titleView: TextView
    private lateinit var priceView: TextView
    private lateinit var variantSpinner: Spinner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_quick_open_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.quick_open_product_title)
        priceView = view.findViewById(R.id.quick_open_product_price)
        variantSpinner = view.findViewById(R.id.quick_open_product_variants)
        doneButton = view.findViewById(R.id.quick_open_product_done)
        processArguments()
        setupView()
    }

    abstract fun processArguments()

    open fun setupView() {
        val product = viewModel.product ?: return
        titleView.text = product.title
        variantSpinner.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            product.variants.map { it.title }
        )
        variantSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.selectVariant(position)
                showPrice()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        showPrice()
    }

    private fun showPrice() {
        priceView.text = viewModel.selectedVariant?.price?.let { "${it.amount} ${it.currencyCode}" }
    }
}
