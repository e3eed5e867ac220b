// Stand-in for the Zeemote controller's disconnect event (outside code no registry serves).
package com.zeemote.zc.event;

public class DisconnectEvent extends ControllerEvent {
}
