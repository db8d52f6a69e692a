package co.belvirex.app.utils.pokos

/**
 * What the abandoned cart dialog tells: how many items the saved cart holds.
 */
data class AbandonedDialogData(val itemCount: Int)
