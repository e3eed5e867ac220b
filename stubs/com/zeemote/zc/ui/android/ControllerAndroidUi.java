// Stand-in for the Zeemote connection UI (outside code no registry serves): no Bluetooth here, it connects the stand-in controller at once.
package com.zeemote.zc.ui.android;

import android.content.Context;

import com.zeemote.zc.Controller;

public class ControllerAndroidUi {

	private final Controller controller;

	public ControllerAndroidUi(Context context, Controller controller) {
		this.controller = controller;
	}

	public void startConnectionProcess() {
		controller.connect();
	}
}
