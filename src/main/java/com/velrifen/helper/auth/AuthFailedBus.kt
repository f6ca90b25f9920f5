/*
 * Broadcasts authentication failures app-wide: any code posts a reason, and current subscribers
 * react to it.
 */
package com.velrifen.helper.auth

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject

object AuthFailedBus {

    enum class FailureReason {
        FAILED_REQUEST,
        DEACTIVATION
    }

    /**
     * A PublishSubject delivers only to subscribers present at posting time, and earlier reasons
     * are not replayed.
     */
    private val authFailedSubject = PublishSubject.create<FailureReason>()

    fun postAuthFailed(reason: FailureReason) {
        authFailedSubject.onNext(reason)
    }

    /**
     * BUFFER queues reasons for a slow subscriber instead of dropping them.
     */
    fun listenForAuthFailures(): Flowable<FailureReason> = authFailedSubject.toFlowable(BackpressureStrategy.BUFFER)
}
