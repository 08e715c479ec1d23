/*
 * Declares Log2, an interface with no members, so implementing it requires nothing.
 */
package app.logging

interface Log2
