package selvelix.com.driverasanbar.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.net.HttpURLConnection;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.Response;
import selvelix.com.driverasanbar.network.model.exception.InternetException;
import selvelix.com.driverasanbar.ui.dialog.ProgressDialog;
import selvelix.com.driverasanbar.utilities.exception.CustomException;

/**
 * Observer for one request. It hands the result to onSuccess (null when the server sent no body),
 * then hides the global loading dialog and calls onHideLoading once, which reads what onSuccess
 * set. A failure hides first, then is sorted: no connection goes to onNetworkError, a failed
 * exchange (I/O error, 502, 503, 504) to onRetry, any other HTTP error to onUnknownError(status,
 * server message, raw body), a CustomException to onUnknownError(its code, its message, null)
 * except BREAK, which ends silently, and anything else to onUnknownError(-1, message, null).
 */
public abstract class ResponseCallback<T> implements Observer<T> {

    private boolean finished;
    private boolean received;

    public abstract void onSuccess(T data);

    public abstract void onUnknownError(int code, String message, String detail);

    public abstract void onHideLoading();

    public abstract void onNetworkError();

    public abstract void onRetry();

    @Override
    public void onSubscribe(Disposable d) {
        finished = false;
        received = false;
    }

    @Override
    public void onNext(T t) {
        received = true;
        onSuccess(t);
        finish();
    }

    @Override
    public void onError(Throwable e) {
        finish();
        dispatchError(e);
    }

    @Override
    public void onComplete() {
        if (!received) {
            received = true;
            onSuccess(null);
            finish();
        }
    }

    private void finish() {
        if (finished) return;
        finished = true;
        ProgressDialog.hideLoading();
        onHideLoading();
    }

    /**
     * Calls the one callback that matches the error.
     */
    public void dispatchError(Throwable e) {
        if (e instanceof InternetException) {
            onNetworkError();
        } else if (e instanceof CustomException) {
            CustomException custom = (CustomException) e;
            if (custom.getCode() != CustomException.BREAK) {
                onUnknownError(custom.getCode(), custom.getMessage(), null);
            }
        } else if (e instanceof RetrofitException) {
            RetrofitException error = (RetrofitException) e;
            switch (error.getKind()) {
                case Internet:
                    onNetworkError();
                    break;
                case NETWORK:
                    onRetry();
                    break;
                case HTTP:
                    int code = error.getResponse().code();
                    if (code == HttpURLConnection.HTTP_BAD_GATEWAY || code == HttpURLConnection.HTTP_UNAVAILABLE || code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        onRetry();
                    } else {
                        String body = errorBody(error.getResponse());
                        onUnknownError(code, serverMessage(body, error.getResponse().message()), body);
                    }
                    break;
                default:
                    Throwable cause = error.getCause() != null ? error.getCause() : error;
                    onUnknownError(-1, cause.getMessage(), null);
                    break;
            }
        } else {
            onUnknownError(-1, e.getMessage(), null);
        }
    }

    /**
     * The raw error body, read without consuming it, so RetrofitException.getErrorBodyAs still
     * works afterwards. Null when there is none.
     */
    public static String errorBody(Response<?> response) {
        ResponseBody body = response == null ? null : response.errorBody();
        if (body == null) return null;
        try {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            return source.buffer().clone().readUtf8();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The body's "message" (a string, or an object with "text"); otherwise the status message.
     */
    public static String serverMessage(String body, String fallback) {
        try {
            JsonElement root = body == null ? null : new JsonParser().parse(body);
            if (root != null && root.isJsonObject()) {
                JsonElement message = ((JsonObject) root).get("message");
                if (message != null && message.isJsonPrimitive()) {
                    return message.getAsString();
                }
                if (message != null && message.isJsonObject()) {
                    JsonElement text = ((JsonObject) message).get("text");
                    if (text != null && text.isJsonPrimitive()) return text.getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: fall back to the status line
        }
        return fallback;
    }
}
