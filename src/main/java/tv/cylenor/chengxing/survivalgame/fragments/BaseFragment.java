/*
 * Base fragment that gives subclasses a short toast helper and a loading dialog built when the
 * fragment is created. onCreate builds the dialog before calling super, so loadingDialog exists
 * from then on. Nothing in this class shows or dismisses the dialog; that is left to code that
 * reads the field. onCreateView and onDestroy only delegate to Fragment.
 */
package tv.cylenor.chengxing.survivalgame.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import tv.cylenor.chengxing.survivalgame.R;

public class BaseFragment extends Fragment  {

	Dialog loadingDialog;

	/**
	 * Inflates dialog_loading with no parent, so the layout params given to setContentView decide
	 * its size: full width and height. The dialog can be cancelled with the back key.
	 */
	private Dialog createDialog(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
				null);
		Dialog dialog = new Dialog(context, R.style.loading_dialog_style);
		dialog.setCancelable(true);
		dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		return dialog;
	}

	/**
	 * Needs the fragment to be attached, because the host activity is the toast's context.
	 */
	public void showToast(String showInfo) {
		Toast.makeText(this.getActivity(), showInfo, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is already attached when onCreate runs, so it can serve as the dialog's
		// context.
		loadingDialog = createDialog(this.getActivity());
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
