package app.futures

class CompletionFailure(cause: Throwable?) : Exception(cause)

interface FailureResolver {
    fun rethrowUnchecked(failure: CompletionFailure): Any
}
