/*
 * Last step of an interceptor chain. It casts the chain to Verification to get the codec, stream
 * allocation and request, writes the headers and any body, then reads the response headers and
 * attaches the body source. It also handles Expect: 100-continue and skips an interim 100
 * response. It stops new streams when either side sends Connection: close, and it rejects a 204 or
 * 205 response that has a body.
 */
package net.jalvovia;

import java.net.ProtocolException;

import okio.BufferedSink;
import okio.Okio;

import httpclient.Chain;
import httpclient.Interceptor;
import httpclient.Request;
import httpclient.ResponseBuilder;
import httpclient.Response2;
import httpclient.ResponseBody;

import connection.StreamAllocation;

import text.StringBuilders;

/**
 * Makes the network call to the server: writes the request and reads the
 * response.
 */
public final class CallServerInterceptor implements Interceptor {
	public CallServerInterceptor() {
	}

	@Override
	public final Response2 intercept(Chain chain) {
		Response2 response;
		long sentRequestMillis;
		try {
			Verification realChain = (Verification) chain;
			HttpCodec codec = realChain.codec;
			StreamAllocation streamAllocation = realChain.streamAllocation;
			Request request = realChain.request;
			sentRequestMillis = System.currentTimeMillis();
			codec.writeRequestHeaders(request);
			ResponseBuilder continueBuilder = null;
			// A body is written only when request.body is non-null and the method passes the c_2.G
			// check.
			if (com.bumptech.glide.c_2.G(request.method) && request.body != null) {
				// With Expect: 100-continue, the headers are flushed and the response headers are
				// read early. If that read returns null, the body is sent; if it returns a
				// builder, the body is skipped.
				if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
					codec.flushRequestHeaders();
					continueBuilder = codec.readResponseHeaders(true);
				}

				if (continueBuilder == null) {
					long contentLength = request.body.contentLength();
					BufferedSink bufferedSink = Okio.buffer(new ForwardingRequestSink(codec.createRequestBody(request, contentLength)));
					request.body.writeTo(bufferedSink);
					bufferedSink.close();
				} else {
					// Because the body was never sent, a connection without a multiplexer is
					// marked to take no new streams.
					if (realChain.connection.multiplexer == null) {
						streamAllocation.noNewStreams();
					}
				}
			}

			codec.finishRequest();
			ResponseBuilder responseBuilder;
			if (continueBuilder == null) {
				responseBuilder = codec.readResponseHeaders(false);
			} else {
				responseBuilder = continueBuilder;
			}


			responseBuilder.request = request;
			responseBuilder.handshake = streamAllocation.connection().handshake;
			responseBuilder.sentRequestAtMillis = sentRequestMillis;
			responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
			response = responseBuilder.build();
			int code = response.code;
			// 100 is an interim status. The headers are read again, and the real response replaces
			// it with a fresh receive time; code is updated so the later checks see the final
			// status.
			if (code == 100) {
				responseBuilder = codec.readResponseHeaders(false);
				responseBuilder.request = request;
				responseBuilder.handshake = streamAllocation.connection().handshake;
				responseBuilder.sentRequestAtMillis = sentRequestMillis;
				responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
				response = responseBuilder.build();
				code = response.code;
			}

			// The body source is attached only after the final status is known.
			responseBuilder = response.newBuilder();
			responseBuilder.body = codec.openResponseBody(response);
			response = responseBuilder.build();
			if ("close".equalsIgnoreCase( response.request.headers.get("Connection"))
					|| "close".equalsIgnoreCase( response.header("Connection"))) {
				streamAllocation.noNewStreams();
			}

			// 204 and 205 responses must have no content, so a positive Content-Length raises
			// ProtocolException.
			if (code == 204 || code == 205) {
				ResponseBody body =  response.body;
				if (body.contentLength() > 0L) {
					throw new ProtocolException(StringBuilders.of(code, "HTTP ", " had non-zero Content-Length: ")
							.append(body.contentLength()).toString());
				}
			}
		} catch (Throwable thrown) {
			// Every failure, checked or not, reaches the caller as the same object, without being
			// wrapped.
			throw sneakyThrow(thrown);
		}

		return response;
	}

	/** Rethrows any throwable, checked ones included, without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
