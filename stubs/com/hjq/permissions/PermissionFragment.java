/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the headless fragment
 * XXPermissions adds to an activity to request runtime permissions and hear the answer.
 */
package com.hjq.permissions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x5050;

    private String[] permissions;
    private Runnable onResult;
    private boolean requested;

    /** Adds a fragment to the activity that requests the permissions and runs onResult with the answer. */
    static void request(FragmentActivity activity, List<String> permissions, Runnable onResult) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.onResult = onResult;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + "@" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null || onResult == null) {
            // Recreated by the system after the request that made it was lost: nothing to answer.
            detach();
            return;
        }
        if (!requested) {
            requested = true;
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Runnable result = onResult;
        onResult = null;
        detach();
        if (result != null) {
            result.run();
        }
    }

    private void detach() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
