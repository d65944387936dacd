package selvelix.com.driverasanbar.network;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Wraps a failed call together with its kind. Only httpError sets url, response and retrofit; the
 * other factories leave them null.
 */
public class RetrofitException extends RuntimeException {

    /**
     * Identifies the event kind which triggered a {@link RetrofitException}.
     */
    public enum ErrorKind {
        Internet,
        NETWORK,
        HTTP,
        UNEXPECTED;
    }

    public final String url;
    public final Response response;
    public final ErrorKind kind;
    public final Retrofit retrofit;

    public RetrofitException(String message, String url, Response response, ErrorKind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        // Built from the status line, e.g. code 404 with message "Not Found" gives "404 Not
        // Found".
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, ErrorKind.HTTP, null, retrofit);
    }

    /**
     * Same as networkError except for the kind. The message comes from the IOException and may be
     * null.
     */
    public static RetrofitException internetError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, ErrorKind.Internet, exception, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, ErrorKind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, ErrorKind.UNEXPECTED, exception, null);
    }

    /**
     * The request URL which produced the error.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Response object containing status code, headers, body, etc.
     */

    public Response getResponse() {
        return response;
    }

    /**
     * The event kind which triggered this error.
     */
    public ErrorKind getKind() {
        return kind;
    }

    /**
     * The Retrofit this request was executed on
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * HTTP error body converted to specified {@code type}. {@code null} if there is no
     * response or no error body.
     *
     * @throws IOException if unable to convert the body to the specified {@code type}.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (response == null || response.errorBody() == null) {
            return null;
        }
        // Only reached when a response exists, which in the factories happens only through
        // httpError, which also supplies retrofit.
        return retrofit.<T>responseBodyConverter(type, new Annotation[0]).convert(response.errorBody());
    }

}
