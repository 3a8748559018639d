/*
 * Supplies the sheet's view from the bottom_sheet layout, with one click handler on its exit view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altarel.flashlight.torch.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** The sheet that back opens on the home screen: Exit closes the app. */
public class ModalBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.bottom_sheet, container, false);
        view.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before its host activity finishes. requireActivity throws
                // if the fragment is no longer attached.
                dismiss();
                requireActivity().finish();
            }
        });
        return view;
    }
}
