/*
 * View model that keeps a weak reference to a lifecycle owner and lets coroutines suspend until
 * that owner is started. attachOwner stores the reference and registers this object as a lifecycle
 * observer. awaitStarted resumes at once when the owner is already started and otherwise queues
 * the continuation. Each ON_START drains the shared queue, resuming every waiter with the owner,
 * and ON_DESTROY unregisters the observer.
 */
package com.tornevo.arch;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.LifecycleEventObserver;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class RefViewModel<T extends LifecycleOwner> extends AndroidViewModel implements LifecycleEventObserver {

    public RefViewModel(Application app) {
        super(app);
    }

    public final void attachOwner(T owner) {
        if (owner == null) {
            Intrinsics.checkParameterIsNotNull(owner, "owner");
            throw null;
        }
        // The weak reference keeps the view model, which can outlive its owner, from holding the
        // owner strongly. A later attach replaces the earlier reference.
        ownerRef = new WeakReference(owner);
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            throw null;
        }
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            throw null;
        }
        // Polling until the queue is empty resumes each waiter exactly once, with the source
        // owner.
        if (event == Lifecycle.Event.ON_START) {
            // Resume every continuation that was waiting for the owner to start
            Continuation<T> poll;
            do {
                poll = pendingQueue.poll();
                if (poll != null) {
                    poll.resumeWith(source);
                }
            } while (poll != null);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // After destroy no further events arrive, so waiters queued later stay queued until
            // another attached owner starts.
            source.getLifecycle().removeObserver(this);
        }
    }

    // Suspends until the owner is at least started, then resumes with the owner
    public final Object awaitStarted(Continuation<? super T> continuation) {
        // SafeContinuation accepts the owner either right away or later from onStateChanged.
        // getOrThrow returns the owner if it was already delivered, and otherwise the suspended
        // marker, with the caller resumed later.
        SafeContinuation cont = new SafeContinuation(
                IntrinsicsKt.intercepted(continuation)
        );

        WeakReference<T> ownerRef = this.ownerRef;
        LifecycleOwner owner = null;
        if (ownerRef != null) {
            owner = ownerRef.get();
        }
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            Intrinsics.checkExpressionValueIsNotNull(lifecycle, "owner.lifecycle");
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                cont.resumeWith(owner);
            } else {
                pendingQueue.offer(cont);
            }
        } else {
            // With no attached or still-living owner, the caller waits for the next ON_START from
            // an owner attached later.
            pendingQueue.offer(cont);
        }

        Object result = cont.getOrThrow();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return result;
    }

    public final LinkedList<Continuation<T>> pendingQueue = new LinkedList<>();
    public WeakReference<T> ownerRef;
}
