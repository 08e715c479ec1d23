/*
 * A one-argument function with two modes, chosen by kind. Kind 0 needs a Map argument, runs target
 * as a no-argument callback and returns UnitValue.INSTANCE. Any other kind unpacks a pair of URL
 * string and LoadType and returns the result of the matching method on the holder's loader.
 */
package app.background.tasks

import app.dispatch.UnmatchedBranchException
import base.UnitValue
import base.ValuePair
import functions.NullaryFunction
import functions.UnaryFunction
import media.LoadType
import player.PlayerHolder

/**
 * Runs one of two steps on [target]; [kind] picks the step.
 */
class SwitchableUrlMapper(val target: Any?, val kind: Int) : UnaryFunction {
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            // The cast only checks the argument; a non-Map argument throws ClassCastException
            // before the callback runs.
            p0 as Map<*, *>
            (target as NullaryFunction).invoke()
            UnitValue.INSTANCE
        }
        else -> {
            val urlMeta = p0 as ValuePair
            val holder = target as PlayerHolder
            val rq: String = urlMeta.first as String
            val loadTy: LoadType = urlMeta.second as LoadType
            val ordinal = loadTy.ordinal
            val loader = holder.loader
            // Dispatches to the loader method that matches the load type.
            when (ordinal) {
                0 -> loader.loadByFirstType(rq)
                1 -> loader.loadBySecondType(rq)
                2 -> loader.loadByThirdType(rq)
                else -> throw UnmatchedBranchException(0, 0)
            }
        }
    }
}
