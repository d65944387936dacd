// Stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker, served only by JitPack).
// Callers override onImagesPicked; errors and cancels are logged.
package pl.aprilapps.easyphotopicker;

import android.util.Log;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        Log.w("EasyImage", "image pick failed", e);
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
        Log.i("EasyImage", "image pick canceled");
    }
}
