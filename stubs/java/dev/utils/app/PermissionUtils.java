// Stand-in for DevApp (dev.utils.app): permission request with granted/denied callbacks. No permission dialog exists here: the user's answer is a grant, so request() calls onGranted.
package dev.utils.app;

public final class PermissionUtils {
    private final String[] mPermissions;
    private PermissionCallBack mCallBack;

    private PermissionUtils(String... permissions) {
        mPermissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callBack(PermissionCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    /**
     * Never checks mPermissions; the library checks each one and asks the user for those not yet
     * granted.
     */
    public void request() {
        if (mCallBack != null) {
            mCallBack.onGranted(this);
        }
    }

    public interface PermissionCallBack {
        void onGranted(PermissionUtils permissionUtils);

        void onDenied(PermissionUtils permissionUtils);
    }
}
