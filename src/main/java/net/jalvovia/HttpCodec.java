package net.jalvovia;

import java.io.IOException;

import okio.Sink;

import httpclient.Request;
import httpclient.ResponseBuilder;
import httpclient.Response2;

/**
 * Encodes HTTP requests and decodes HTTP responses.
 */
public interface HttpCodec {
	/**
	 * Returns a sink where the request body can be streamed.
	 */
	Sink createRequestBody(Request request, long contentLength);

	/**
	 * Called first; the send time is recorded just before this call.
	 */
	void writeRequestHeaders(Request request) throws IOException;

	/**
	 * Used only for Expect: 100-continue, before the interim response is read.
	 */
	void flushRequestHeaders() throws IOException;

	/**
	 * Called after any body is written and before the final headers are read.
	 */
	void finishRequest() throws IOException;

	/**
	 * Reads the response headers into a response builder.
	 */
	ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException;

	ResponseBodySource openResponseBody(Response2 response);

	/** Cancels this stream. */
	void cancel();
}
