/*
 * Wraps an Okio sink so that write, flush and close never pass an IOException to the caller. The
 * first failure sets hasFailed and calls markFailed once; after that, close and flush return at
 * once and write only consumes its input. markFailed reports to the owner according to kind, so
 * kind and owner must agree: kind 0 needs an h_2, and any other kind needs an a3.c_2 whose field e
 * holds an h_2.
 */
package app.task;

import app.task.h_2;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * Sink that swallows I/O errors: after the first failure further writes are discarded
 * and the owner is notified once through {@link #markFailed()}.
 */
public final class FaultTolerantSink extends ForwardingSink {
    /**
     * Set by the first IOException from any of the three operations and never cleared, so
     * markFailed runs at most once per failure path that reaches it.
     */
    public boolean hasFailed;
    public final int kind;
    public final Object owner;

    public FaultTolerantSink(Object obj, Sink sink, int i) {
        super(sink);
        this.kind = i;
        this.owner = obj;
    }

    public final void markFailed() {
        switch (this.kind) {
            case 0:
                ((h_2) this.owner).m = true;
                return;
            default:
                // The h_2 held in the owner's e is locked before e() is called on the owner, so
                // that call runs under that object's monitor.
                synchronized ((h_2) ((a3.c_2) this.owner).e) {
                    ((a3.c_2) this.owner).e();
                    return;
                }
        }
    }

    @Override // okio.ForwardingSink, okio.Sink, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        if (this.hasFailed) {
            return;
        }
        try {
            super.close();
        } catch (IOException unused) {
            this.hasFailed = true;
            markFailed();
        }
    }

    @Override // okio.ForwardingSink, okio.Sink, java.io.Flushable
    public final void flush() {
        if (this.hasFailed) {
            return;
        }
        try {
            super.flush();
        } catch (IOException unused) {
            this.hasFailed = true;
            markFailed();
        }
    }

    @Override // okio.ForwardingSink, okio.Sink
    public final void write(Buffer buffer, long j) throws EOFException {
        if (this.hasFailed) {
            // Skipping drains the bytes from the caller's buffer, so to the caller the write looks
            // as if it succeeded.
            buffer.skip(j);
            return;
        }
        try {
            super.write(buffer, j);
        } catch (IOException unused) {
            this.hasFailed = true;
            markFailed();
        }
    }
}
