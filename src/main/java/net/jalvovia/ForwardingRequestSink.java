/*
 * Adds nothing to ForwardingSink, so writes and close pass straight to the wrapped request-body
 * sink.
 */
package net.jalvovia;

import okio.ForwardingSink;
import okio.Sink;

public final class ForwardingRequestSink extends ForwardingSink {
	public ForwardingRequestSink(Sink sink) {super(sink);}
}
