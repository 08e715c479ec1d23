/*
 * Empty AdResponse implementation with no state or behavior of its own.
 */
package app.vast;

public final class DefaultRequestStub implements AdResponse {
}
