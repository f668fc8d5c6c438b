package uihelpers;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the result of a Dexter request to a callback: true only when every permission is granted.
 */
public final class PermissionListener implements MultiplePermissionsListener {
    public final Function1<? super Boolean, Unit> callback;

    public PermissionListener(Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        callback.invoke(report.areAllPermissionsGranted());
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // Asks again without a rationale of its own.
        token.continuePermissionRequest();
    }
}
