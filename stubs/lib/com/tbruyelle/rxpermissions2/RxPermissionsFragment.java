// Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions2, served only by JitPack): the
// headless fragment that asks for the permissions and receives the user's answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    /** Added to an activity but not yet created; requests made meanwhile wait in its queue. */
    static final Map<FragmentActivity, RxPermissionsFragment> pending = new WeakHashMap<>();

    private final Deque<Request> waiting = new ArrayDeque<>();
    private Request asked;

    static final class Request {
        final String[] permissions;
        final ObservableEmitter<Boolean> emitter;

        Request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            this.permissions = permissions;
            this.emitter = emitter;
        }
    }

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pending.remove(getActivity());
        next();
    }

    void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
        waiting.add(new Request(permissions, emitter));
        if (isAdded()) next();
    }

    private void next() {
        if (asked != null || waiting.isEmpty()) return;
        asked = waiting.poll();
        requestPermissions(asked.permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || asked == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Request done = asked;
        asked = null;
        if (!done.emitter.isDisposed()) {
            done.emitter.onNext(granted);
            done.emitter.onComplete();
        }
        next();
    }
}
