// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the headless fragment that asks for permissions and receives the answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Each request gets its own request code; the answer in onRequestPermissionsResult goes to the
 * emitter waiting on that code. Requests made before the fragment is added are asked from
 * onCreate.
 */
public class RxPermissionsFragment extends Fragment {

    private final Map<Integer, ObservableEmitter<Boolean>> waiting = new HashMap<>();
    private final Map<Integer, String[]> notYetAsked = new HashMap<>();
    private int lastRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Map.Entry<Integer, String[]> entry : notYetAsked.entrySet()) {
            requestPermissions(entry.getValue(), entry.getKey());
        }
        notYetAsked.clear();
    }

    Observable<Boolean> request(final String[] permissions) {
        return Observable.create(emitter -> {
            // Request codes cycle 1, 2, … 255 and then back to 1 (255 % 255 + 1 = 1); the real
            // fragment uses one fixed request code and tracks each answer by permission name.
            lastRequestCode = lastRequestCode % 255 + 1;
            int requestCode = lastRequestCode;
            waiting.put(requestCode, emitter);
            if (isAdded()) {
                requestPermissions(permissions, requestCode);
            } else {
                notYetAsked.put(requestCode, permissions);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ObservableEmitter<Boolean> emitter = waiting.remove(requestCode);
        if (emitter == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        emitter.onNext(granted);
        emitter.onComplete();
    }
}
