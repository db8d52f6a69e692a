/*
 * Adds a single-delivery LiveData and helpers that bind a LiveData to its handler on a lifecycle
 * owner; the Unit overload lets such handlers take no argument.
 */
package co.belvirex.commonandroid

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A LiveData for one-off events: each value is delivered once, so a screen that is created again
 * does not act on an old event.
 */
class LiveEvent<T> : MutableLiveData<T>() {
    /**
     * One flag serves all observers: the first to receive a value clears it, so with several
     * observers only one gets each event.
     */
    private var pending = false

    override fun observe(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<in T>) {
        super.observe(owner) {
            if (pending) {
                pending = false
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(value: T?) {
        // Set before super so the dispatch inside super already sees the flag.
        pending = true
        super.setValue(value)
    }
}

/**
 * Observes the pair's LiveData with its function for as long as this owner lives.
 */
fun <T> LifecycleOwner.setupObserver(pair: Pair<LiveData<T>, (T) -> Unit>) {
    pair.first.observe(this) { pair.second(it) }
}

/**
 * Both overloads erase to the same JVM signature, so this one needs its own name.
 */
@JvmName("setupUnitObserver")
fun LifecycleOwner.setupObserver(pair: Pair<LiveData<Unit>, () -> Unit>) {
    pair.first.observe(this) { pair.second() }
}
