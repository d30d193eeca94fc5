/*
 * An IOException holding a failed response's HTTP status and, when the body could be parsed, the
 * server's error.
 */
package app.api;

import com.lanretor.tiime.model.ApiError;

import java.io.IOException;

/**
 * An API error.
 */
public class ApiException extends IOException {
    public final int code;
    public final ApiError error;

    public ApiException(int code, ApiError error) {
        // With no parsed error, the message is only the status, e.g. "API error 404".
        super(error != null ? String.format("API error %s: %s (%s)", code,
                error.getCode(), error.getMessage()) : "API error " + code);
        this.code = code;
        this.error = error;
    }
}
