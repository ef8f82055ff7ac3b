package com.quatetro.c2p.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UIHelper {
	private Context context;

	public interface Command {
		void run();
	}

	public UIHelper(Context context) {
		this.context = context;
	}

	/**
	 * Shows an alert with an OK button that runs the command, when one is given.
	 */
	public void showAlertDialog(String title, String message, final Command command) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (command != null) {
							command.run();
						}
					}
				}).show();
	}
}
