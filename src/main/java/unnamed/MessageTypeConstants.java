package unnamed;

public class MessageTypeConstants {

    /**
     * Each constant holds the code string for one event type. They are static but not final, so
     * they are not compile-time constants and cannot serve as switch case labels.
     */
    public static class MessageType {
        //IPC motion detected：ipc_motion
        public static String MOTION = "ipc_motion";
        //IPC doorbell message：ipc_doorbell
        public static String DOORBELL = "ipc_doorbell";
        //IPC visitor pass by: ipc_passby
        public static String PASSBY = "ipc_passby";
        //IPC linger reminder：ipc_linger
        public static String LINGER = "ipc_linger";
        // guest left a message
        public static String LEAVE_MSG = "ipc_leave_msg";
        // guest connected
        public static String CONNECTED = "ipc_connected";
        // guest missed call
        public static String UNCONNECTED = "ipc_unconnected";
        // guest refused
        public static String REFUSE = "ipc_refuse";
    }
}
