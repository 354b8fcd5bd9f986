// Stand-in for the NiceDialog library (not served here): the dialog type its listener is handed.
package com.shehuan.nicedialog;

import androidx.fragment.app.DialogFragment;

public abstract class BaseNiceDialog extends DialogFragment {
}
