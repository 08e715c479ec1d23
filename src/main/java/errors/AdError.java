package errors;

/** An ad error: the domain that raised it, its code and message. */
public final class AdError {
    public final String domain;
    public final int code;
    public final String message;

    public AdError(String domain, int code, String message) {
        this.domain = domain;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return domain + " error " + code + ": " + message;
    }
}
