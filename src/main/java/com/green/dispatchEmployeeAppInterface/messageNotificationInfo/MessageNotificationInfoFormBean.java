package com.green.dispatchEmployeeAppInterface.messageNotificationInfo;

import java.io.Serializable;

/**
 * A notice of the courier interface; only carried by its MessageNotificationInfoDto.
 */
public class MessageNotificationInfoFormBean implements Serializable {


}
