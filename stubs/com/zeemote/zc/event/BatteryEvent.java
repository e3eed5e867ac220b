// Stand-in for the Zeemote controller's battery event (outside code no registry serves).
package com.zeemote.zc.event;

public class BatteryEvent extends ControllerEvent {
}
