/*
 * A holder whose constructor fixes a type code. Code 6 sets primary to a weak-keyed set and
 * secondary to a HashSet, code 2 stores a Fragment, and otherwise only the given kind is kept.
 * clearAndRemove and the type-6 toString branch cast primary to a set, so they depend on the state
 * set by the no-argument constructor.
 */
package app.ui.nav

import android.app.Fragment

import com.bumptech.glide.request.Request

import java.util.Collections
import java.util.HashSet
import java.util.WeakHashMap

/**
 * Shared holder whose behaviour depends on [type]; [primary], [secondary] and [flag]
 * carry the state of the selected kind.
 */
class NavController {
    // Constructors
    constructor(kind: Int) {
        type = kind
    }

    constructor() {
        type = 6
        // Entries in this weak-keyed set can vanish once nothing else strongly references them,
        // while secondary holds strong references.
        primary = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
        secondary = HashSet<Any?>()
    }

    constructor(fragment: Fragment) {
        type = 2
        primary = fragment
    }

    // Properties
    val type: Int
    var primary: Any? = null
    var secondary: Any? = null
    var flag: Boolean = false

    // Methods
    fun clearAndRemove(request: Request?): Boolean {
        var removed = true
        if (request == null) {
            return true
        }
        val removedFromRequests = (primary as MutableSet<Any?>).remove(request)
        // The secondary removal is the first operand, so it always runs and the request leaves
        // both sets.
        if (!(secondary as HashSet<Any?>).remove(request) && !removedFromRequests) {
            removed = false
        }
        // clear runs only if the request was in at least one set; a null request returns true
        // without clearing.
        if (removed) {
            request.clear()
        }
        return removed
    }

    // No-op members
    fun isPaused(): Boolean {
        return false
    }

    fun onStart() {}

    fun onStop() {}

    fun onDestroy() {}

    fun onLevel(i: Int) {}

    fun onVisibility(isVisible: Boolean) {}

    fun setAutoSave(enabled: Boolean) {}

    override fun toString(): String {
        return when (type) {
            // numRequests counts primary only, and isPaused shows flag rather than the result of
            // isPaused().
            6 -> super.toString() + "{numRequests=" + (primary as Set<*>).size + ", isPaused=" + flag + "}"
            else -> super.toString()
        }
    }
}
