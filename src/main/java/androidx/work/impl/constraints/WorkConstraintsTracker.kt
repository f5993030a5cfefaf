/*
 * Tracks one work spec's constraints on a new coroutine and passes each state to a listener.
 */
package androidx.work.impl.constraints

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

internal fun WorkConstraintsTracker.listen(
    spec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: OnConstraintsStateChangedListener
) : Job {
    // The new scope is not kept, so stopping collection is done through the returned Job.
    return CoroutineScope(dispatcher).launch {
        track(spec).collect(ListenCollector(listener, spec))
    }
}
