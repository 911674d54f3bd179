/*
 * Collects errors in an AtomicReference until it is terminated. addThrowable stores the first
 * error as is and folds later ones into a CompositeException. terminate swaps in the TERMINATED
 * sentinel and returns what was gathered, after which new errors are refused. wrapOrThrow rethrows
 * Errors and turns checked throwables into a RuntimeException.
 */
package io.reactivex.internal.util;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ExceptionHelper {
    // Sentinel marking a reference that accepts no further errors
    public static final Throwable TERMINATED;

    static {
        TerminatedThrowable terminatedThrowable;
        TERMINATED = terminatedThrowable = new TerminatedThrowable();
    }

    public static boolean addThrowable(AtomicReference<Throwable> atomicReference, Throwable throwable) {
        Throwable throwable2;
        do {
            // A terminated reference rejects the error, so the caller must report it elsewhere.
            if ((throwable2 = atomicReference.get()) == TERMINATED) {
                return false;
            }
            Throwable throwable4 = throwable2 == null ? throwable : new CompositeException(throwable2, throwable);
            if (atomicReference.compareAndSet(throwable2, throwable4)) return true;
        } while (true);
    }

    public static Throwable terminate(AtomicReference<Throwable> atomicReference) {
        Throwable throwable = atomicReference.get();
        Throwable throwable2 = TERMINATED;
        // Repeated terminate calls get the sentinel back, not the collected error.
        if (throwable == throwable2) return throwable;
        return atomicReference.getAndSet(throwable2);
    }

    public static RuntimeException wrapOrThrow(Throwable throwable) {
        if (throwable instanceof Error) {
            throw (Error)throwable;
        }
        if (!(throwable instanceof RuntimeException)) return new RuntimeException(throwable);
        return (RuntimeException)throwable;
    }

    static final class TerminatedThrowable
    extends Throwable {
        private static final long serialVersionUID = -4649703670690200604L;

        TerminatedThrowable() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }

}
