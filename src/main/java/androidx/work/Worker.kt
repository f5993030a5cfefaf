package androidx.work

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.room.util.DBUtil
import com.facebook.login.GetTokenLoginMethodHandlerLambda0

abstract class Worker(
    context: Context,
    parameters: WorkerParameters
) : ListenableWorker(context, parameters) {

    /**
     * Runs doWork() through WorkerLambda0 case 0 on the worker's background executor. It is final,
     * so subclasses supply doWork() instead.
     */
    final override fun startWork(): CallbackToFutureAdapter.SafeFuture<*> {
        val backgroundExecutor = mWorkerParams.mBackgroundExecutor
        return DBUtil.getFuture(
            GetTokenLoginMethodHandlerLambda0(backgroundExecutor, 3, WorkerLambda0(0, this))
        )
    }

    /**
     * Runs getForegroundInfo() on the worker's background executor. It is final, so subclasses
     * supply getForegroundInfo() instead.
     */
    final override fun getForegroundInfoAsync(): CallbackToFutureAdapter.SafeFuture<*> {
        val backgroundExecutor = mWorkerParams.mBackgroundExecutor
        return DBUtil.getFuture(
            GetTokenLoginMethodHandlerLambda0(backgroundExecutor, 3, { getForegroundInfo() })
        )
    }

    /**
     * Uses WorkerLambda1 case 0, which always throws, so the future fails: expedited work must
     * override this.
     */
    open fun getForegroundInfo(): Any? = WorkerLambda1(0, this).invoke()

    /**
     * Called synchronously on the background executor, so it may block.
     */
    abstract fun doWork(): ListenableWorker.Result.Success
}
