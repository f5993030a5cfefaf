/*
 * Adapts a constraints-state flow to a listener callback, pairing each emitted state with the work
 * spec fixed at construction.
 */
package androidx.work.impl.constraints

import androidx.work.impl.model.WorkSpec

import kotlinx.coroutines.flow.FlowCollector

/** Forwards every constraints state of [spec] to [listener]. */
internal class ListenCollector : FlowCollector<ConstraintsState> {
    private val listener: OnConstraintsStateChangedListener

    private val spec: WorkSpec

    /**
     * Called once per emitted state, in emission order, on the collecting coroutine.
     */
    override suspend fun emit(value: ConstraintsState) {
        val state = value
        listener.onConstraintsStateChanged(spec, state)
        return
    }

    constructor(listener: OnConstraintsStateChangedListener, spec: WorkSpec) {
        this.listener = listener
        this.spec = spec
    }
}
