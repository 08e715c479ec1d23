/*
 * Empty AdResponse implementation that carries no fields or methods.
 */
package app.vast;

public final class DefaultResponseStub implements AdResponse {
}
