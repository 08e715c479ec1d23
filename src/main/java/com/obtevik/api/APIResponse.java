package com.obtevik.api;

public class APIResponse<T> {
    private final T body;
    private final Object error;
    private boolean success;
    private String message;

    public APIResponse(T body, Object error) {
        this.body = body;
        this.error = error;
    }

    public T body() { return body; }

    public T getData() { return body; }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }
}
