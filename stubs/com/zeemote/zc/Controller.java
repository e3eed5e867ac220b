// Stand-in for the Zeemote Bluetooth game controller (a device; outside code no registry serves).
// connect, move and press play the part of the device: they hand its events to the listeners.
package com.zeemote.zc;

import com.zeemote.zc.event.ButtonEvent;
import com.zeemote.zc.event.ControllerEvent;
import com.zeemote.zc.event.DisconnectEvent;
import com.zeemote.zc.event.IButtonListener;
import com.zeemote.zc.event.IJoystickListener;
import com.zeemote.zc.event.IStatusListener;
import com.zeemote.zc.event.JoystickEvent;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Controller {

	private final List<IStatusListener> status = new CopyOnWriteArrayList<IStatusListener>();
	private final List<IJoystickListener> joystick = new CopyOnWriteArrayList<IJoystickListener>();
	private final List<IButtonListener> buttons = new CopyOnWriteArrayList<IButtonListener>();
	private boolean connected;

	public Controller(int number) {
	}

	public void addStatusListener(IStatusListener l) {
		status.add(l);
	}

	public void removeStatusListener(IStatusListener l) {
		status.remove(l);
	}

	public void addJoystickListener(IJoystickListener l) {
		joystick.add(l);
	}

	public void removeJoystickListener(IJoystickListener l) {
		joystick.remove(l);
	}

	public void addButtonListener(IButtonListener l) {
		buttons.add(l);
	}

	public void removeButtonListener(IButtonListener l) {
		buttons.remove(l);
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		connected = true;
		for (IStatusListener l : status)
			l.connected(new ControllerEvent());
	}

	public void disconnect() throws IOException {
		connected = false;
		for (IStatusListener l : status)
			l.disconnected(new DisconnectEvent());
	}

	/** The stick, raw axes -128..127. */
	public void move(int rawX, int rawY) {
		for (IJoystickListener l : joystick)
			l.joystickMoved(new JoystickEvent(rawX, rawY));
	}

	/** A button pressed and let go. */
	public void press(int gameAction) {
		ButtonEvent e = new ButtonEvent(gameAction);
		for (IButtonListener l : buttons)
			l.buttonPressed(e);
		for (IButtonListener l : buttons)
			l.buttonReleased(e);
	}
}
