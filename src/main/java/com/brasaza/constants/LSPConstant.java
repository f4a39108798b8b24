/*
 * String keys for device id, denied device id, session id and mobile.
 */
package com.brasaza.constants;

public interface LSPConstant {

    String DEVICE_ID = "devicedId";

    String DENY_DEVICE_ID = "denyDeviceId";

    String SESSION_ID = "sessionId";

    String MOBILE = "mobile";

}
