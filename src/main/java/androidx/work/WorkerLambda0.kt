/*
 * Packs many small, unrelated callbacks into one function object. invoke() picks a body by classId
 * and casts target to the type that body needs, so the pair must match or the cast throws
 * ClassCastException. Case 0 is what Worker.startWork hands to its background executor, so doWork
 * runs there and its result completes the future. Several cases take a lock before touching shared
 * state, and case 10 clears JobScheduler state before scheduling work again. Every id not matched
 * explicitly falls to the last branch, which expects a SerialDescriptorImpl.
 */
package androidx.work

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import androidx.glance.appwidget.AppWidgetSession
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.session.InteractiveFrameClock
import androidx.glance.session.InteractiveFrameClockOnNewAwaiters2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.room.InvalidationTracker
import androidx.room.concurrent.FileLock
import androidx.room.util.DBUtil
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.tracing.Trace
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.background.systemjob.wmJobScheduler
import androidx.work.impl.utils.EnqueueRunnable
import com.facebook.ProfileCache
import com.google.firebase.sessions.UuidGeneratorImpl
import com.google.firebase.sessions.api.FirebaseSessionsDependencies
import dev.fluttercommunity.plus.share.Share
import java.io.File
import java.util.Objects
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.datetime.internal.format.parser.PlainStringParserOperation
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.hashCodeImpl

/**
 * classId selects the body to run and target is the receiver that body casts and uses; both are
 * fixed at construction, so repeated calls run the same body on the same object.
 */
class WorkerLambda0(
    val classId: Int,
    val target: Any,
) : () -> Any?{
    override fun invoke(): Any? {
        return when (classId) {

            0 -> {
                val this0 = target as Worker;
                // Runs the subclass's work synchronously on the calling thread; Worker.startWork
                // reaches this from its background executor, and the returned Result becomes the
                // future's value.
                this0.doWork()
            }

            1 -> {
                val this0 = target as AppWidgetSession;
                this0.glanceState
                Unit
            }

            2 -> {
                val this0 = target as GlanceAppWidgetManager

                // Locking on the companion makes the check-then-create atomic, so concurrent
                // callers share one data store instead of each building its own.
                synchronized(GlanceAppWidgetManager.Companion) {
                    GlanceAppWidgetManager.dataStoreSingleton ?: run {
                        // Remove the old data store file before creating the current one
                        val oldFile = Trace.preferencesDataStoreFile(this0.context, "GlanceAppWidgetManager")
                        // The old file is deleted only while the singleton is still null; later
                        // calls return the stored instance and skip this block.
                        if (oldFile.exists()) {
                            oldFile.delete()
                        }
                        with(GlanceAppWidgetManager.Companion) { this0.context.appManagerDataStore }.also {
                            GlanceAppWidgetManager.dataStoreSingleton = it
                        }
                    }
                }
            }

            3 -> {
                val interactiveFrameClock = target as InteractiveFrameClock;

                val nanoTime = interactiveFrameClock.nanoTime().toLong()
                val elapsed = Ref.LongRef()
                val frameInterval = Ref.LongRef()
                // Both fields are read under the clock's lock so lastFrame and currentHz come from
                // one consistent snapshot.
                synchronized(interactiveFrameClock.lock) {
                    elapsed.element = nanoTime - interactiveFrameClock.lastFrame
                    // Worked example: at currentHz 60 the interval is 1_000_000_000 / 60 =
                    // 16_666_666 ns; a currentHz of 0 would throw ArithmeticException here.
                    frameInterval.element = 1_000_000_000L / interactiveFrameClock.currentHz
                }
                // The wait runs in a coroutine on the clock's scope, so invoke returns at once;
                // the Ref boxes carry the values computed above into that coroutine.
                interactiveFrameClock.scope.launch(
                    block = InteractiveFrameClockOnNewAwaiters2(
                        elapsed,
                        frameInterval,
                        interactiveFrameClock,
                        nanoTime,
                        null
                    )
                )
                Unit
            }

            4 -> {
                val viewModelStoreOwner = target as ViewModelStoreOwner
                ViewModelProvider.getSavedStateHandlesVM(viewModelStoreOwner)
            }

            5 -> {
                val invalidationTracker = target as InvalidationTracker;

                // Invalidation tracker is initialized when the RoomDatabase is created, but the
                // database may not necessarily be open.
                val roomDb = invalidationTracker.database
                // True when the database is not in compatibility mode; in compatibility mode it is
                // true only once the database is open, and short-circuiting means isOpenInternal
                // is read only in that case.
                !roomDb.inCompatibilityMode() || roomDb.isOpenInternal
            }

            6 -> {
                val target = this.target as FileLock
                target.open(":memory:")
            }

            7 -> {
                target as SavedStateRegistryOwner
                target.lifecycle.addObserver(Recreator(0, target))
                Unit
            }

            8 -> {
                val orm = target as FrameworkSQLiteOpenHelper
                // defaultDir holds the name only when useNoBackupDirectory is set; a null name or
                // the flag being off both lead to the first branch, which passes orm.name
                // unchanged.
                val defaultDir = orm.name
                    ?.takeIf { orm.useNoBackupDirectory }
                // Whichever helper is built, write-ahead logging is then set from
                // orm.writeAheadLoggingEnabled before it is returned.
                if (defaultDir == null) {
                    FrameworkSQLiteOpenHelper.OpenHelper(
                        orm.context,
                        orm.name,
                        ProfileCache(16),
                        orm.callback,
                        orm.allowDataLossOnRecovery
                    )
                } else {
                    val backupDirectory = orm.context.noBackupFilesDir

                    // Place the database file in the no-backup directory
                    val backupFile = File(Objects.requireNonNull<File>(backupDirectory), defaultDir)
                    FrameworkSQLiteOpenHelper.OpenHelper(
                        orm.context,
                        backupFile.absolutePath,
                        ProfileCache(16),
                        orm.callback,
                        orm.allowDataLossOnRecovery
                    )
                }.also { it.setWriteAheadLoggingEnabled(orm.writeAheadLoggingEnabled) }
            }

            9 -> {
                val workContinuationImpl = target as WorkContinuationImpl;

                // Enqueues the continuation's work on the calling thread; this case returns Unit.
                EnqueueRunnable.enqueue(workContinuationImpl)
                Unit
            }

            10 -> {
                val workManagerImpl = target as WorkManagerImpl
                val workDatabase = workManagerImpl.mWorkDatabase
                val context = workManagerImpl.mContext

                // Cancel every job WorkManager has in JobScheduler, reset the scheduled state
                // and schedule the pending work again.
                if (Build.VERSION.SDK_INT >= 34) {
                    // On API 34 and above, all jobs in the scheduler given by
                    // context.wmJobScheduler are cancelled first; the loop below then cancels
                    // pending jobs found through the system JobScheduler.
                    context.wmJobScheduler.cancelAll()
                }
                val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                val pendingJobs = SystemJobScheduler.getPendingJobs(context, jobScheduler)
                // getPendingJobs may return null; null and an empty list both skip the loop.
                if (pendingJobs != null && pendingJobs.isNotEmpty()) {
                    for (jobInfo in pendingJobs) {
                        SystemJobScheduler.cancelJobById(jobScheduler, (jobInfo as JobInfo).id)
                    }
                }
                // This blocking database step runs DataLambda0(20) and completes before
                // Schedulers.schedule, so scheduling reads the state it leaves behind.
                DBUtil.performBlocking(workDatabase.workSpecDao().__db, false, true, DataLambda0(20))
                Schedulers.schedule(workManagerImpl.mConfiguration, workDatabase, workManagerImpl.mSchedulers)
                Unit
            }

            11 -> {
                // target must be a no-argument function; its return value is dropped and Unit
                // returned.
                val predicate =
                    target as () -> Any?
                predicate.invoke()
                Unit
            }

            12 -> {
                val uuidGeneratorImpl = target as UuidGeneratorImpl
                val randomUUID = UUID.randomUUID()
                // Returns a new random UUID in its 36-character 8-4-4-4-12 hexadecimal string
                // form.
                randomUUID.toString()
            }

            13 -> {
                val dependency = target as FirebaseSessionsDependencies.Dependency
                // Blocks the calling thread until the dependency's latch reaches zero.
                dependency.latch.await()
                Unit
            }

            14 -> {
                val myContext = target as Share;

                /* Returns the file provider authority. */
                val provider: Context = myContext.activity ?: myContext.context
                provider.packageName + ".flutter.share_provider"
            }

            15 -> {
                val array = target as Array<*>
                UIntArray.Iterator(array)
            }

            // Error text for input that ends while this operation still expects more; case 17
            // quotes the literal string still to be matched.
            16 -> "Unexpected end of input: yet to parse ${(target as NumberSpanParserOperation).whatThisExpects}"
            17 -> "Unexpected end of input: yet to parse '${(target as PlainStringParserOperation).string}'"
            else -> {
                val serialDescriptorImpl = target as SerialDescriptorImpl;
                // Hashes the descriptor together with its type-parameter descriptors; since every
                // unmatched classId lands here, a target of another type throws
                // ClassCastException.
                serialDescriptorImpl.hashCodeImpl(
                    serialDescriptorImpl.typeParametersDescriptors
                );
            }
        }
    }
}
